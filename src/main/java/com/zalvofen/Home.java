/*
 * Runs the app's start screen. A four-second loading overlay comes first; when it ends, the start
 * interstitial is shown, the button layout is revealed and a native ad is loaded. The camera and
 * gallery buttons check storage permission on newer Android versions, then launch the camera app
 * or the image picker with startActivityForResult. onActivityResult hands the captured or picked
 * image path to Editor. The camera field records which button asked for permission so
 * onRequestPermissionsResult can resume that action. _SelectedImagePath survives recreation
 * through the saved instance state, and lifecycle callbacks are forwarded to the AdHelper
 * instance.
 */
package com.zalvofen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valtarel.stck.R;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.math.BigInteger;

public class Home extends Activity implements OnClickListener {

	/**
	 * Every permission request in this class uses this code, whether it comes from the gallery or
	 * the camera button. onRequestPermissionsResult therefore cannot tell them apart by code and
	 * reads the camera field instead.
	 */
	static final int REQUEST_EXTERNAL_STORAGE_CODE = 101;
	TextView privacyPolicyTextView;
	private Animation _AnimationPop1;
	private Animation _AnimationPop2;
	private Animation _AnimationPop3;
	private Animation _AnimationPopLogo1;
	private Animation _AnimationPopLogo;
	private ImageView _GalleryButton;
	private ImageView _CameraButton;
	private ImageView _MoreAppsButton;
	/**
	 * Absolute path of the image to edit. startCamera sets it before the capture starts, and
	 * getPath sets it after a gallery pick. saveToStorage, onActivityResult and
	 * onSaveInstanceState read it.
	 */
	private String _SelectedImagePath;
	/**
	 * Only a gallery result sets this. On the camera path it keeps whatever an earlier gallery
	 * pick left, or null.
	 */
	private Uri _ChosenImageUri;
    private RelativeLayout BannerLayout;
	/**
	 * Four-second timer created in setLoading that ends the loading overlay.
	 */
	private CountDownTimer _LoadingTimer;
	/**
	 * True when the pending permission request came from the camera button, false when it came
	 * from the gallery button. It is read later, when the asynchronous permission result arrives.
	 */
	public boolean camera;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Android may recreate this screen while the camera app writes the photo.
		if(savedInstanceState != null)
			_SelectedImagePath = savedInstanceState.getString("selectedImagePath");
		// loadStartInterstitial is called here, but showStartInterstitial is called only in the
		// loading timer's onFinish, four seconds later.
		AdHelper adhelper = AdHelper.getInstance(this);
        adhelper.loadStartInterstitial();
        	ImageView adsIcon= (ImageView)findViewById(R.id.imageVieAds1);
        	// Each icon loads its own tween instance from the same resource.
        	Animation adsIconAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.tween); 
        	adsIcon.startAnimation(adsIconAnimation);
            
        	ImageView firstIcon= (ImageView)findViewById(R.id.imageViewFirstIcon);
        	Animation firstIconAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.tween);
        	firstIcon.startAnimation(firstIconAnimation);
        
        	ImageView secondIcon= (ImageView)findViewById(R.id.imageViewSecondIcon);
        	Animation secondIconAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.tween);
        	secondIcon.startAnimation(secondIconAnimation);
            
            ImageView rateUsIcon= (ImageView)findViewById(R.id.imageViewRateUs);
            // The rate icon reuses secondIcon's Animation object instead of loading its own, so
            // both views run the same instance.
            rateUsIcon.startAnimation(secondIconAnimation);
		//start applovin
		AppLovinSdk.initializeSdk(getApplicationContext());
		
		adsIcon.setOnClickListener(new OnClickListener() {
    		
			@Override
			public void onClick(View v) {
               show_AppLovinInterstitial();
			}
		});
		
		rateUsIcon.setOnClickListener(new OnClickListener() {
    		
			@Override
			public void onClick(View v) {
               goTO_GooglePlay();
			}
		});
		
		firstIcon.setOnClickListener(new OnClickListener() {
    		
			@Override
			public void onClick(View v) {
               goTO_FirstIcon();
			}
		});
		   
		secondIcon.setOnClickListener(new OnClickListener() {
    		
			@Override
			public void onClick(View v) {
               goTO_SecondIcon();
			}
		});
        
        
		// init must run before setClickListeners and setAnimations, because both dereference the
		// button fields it fills.
		init();
		setClickListeners();
		setAnimations();

        BannerLayout = (RelativeLayout) findViewById(R.id.adsdkContent);
        // Starts the timer that later reveals the buttons and calls show_NativeAdExpress.
        setLoading();
        adjustPrivacyPolicyText();
	}

    /**
     * Builds a full-width, 260 dp NativeExpressAdView, adds it to adMobNativeView and loads it.
     * Its listener sets it VISIBLE on success and GONE on failure, so a failed ad takes no space.
     * It is called only from the loading timer's onFinish.
     */
    public void show_NativeAdExpress()
    {


        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adMobNativeView);

        final NativeExpressAdView adView = new NativeExpressAdView(this);
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 260));



        // The ad unit id is stored as hex text and turned into characters by Reload before use.
        adView.setAdUnitId(Reload("74763a7667673a6762753a2e2f232e232e2126262121262522272438232724222723232f2024"));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adContainer.addView(adView);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);


                adView.setVisibility(View.GONE);

            }
        });

    }



	public void setLoading(){
		
		// An empty listener still makes the loading view clickable, so taps on it are consumed
		// instead of reaching the views behind it.
		findViewById(R.id.loading).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Total time and interval are both 4000 ms and onTick is empty, so the real work happens
		// once, in onFinish.
		_LoadingTimer = new CountDownTimer(4000, 4000) {
			
			@Override
			public void onTick(long millisUntilFinished) {

			}
			
			@Override
			public void onFinish() {
                // In onFinish the order is: show the start interstitial, hide the loading view and
                // show the buttons layout, then load the native ad.
                AdHelper adhelper = AdHelper.getInstance(Home.this);
                adhelper.showStartInterstitial();
				findViewById(R.id.loading).setVisibility(View.INVISIBLE);
				findViewById(R.id.buttons).setVisibility(View.VISIBLE);
                show_NativeAdExpress();
			}
		}.start();
	}
	/**
	 * Reads input as pairs of hex digits and XORs each resulting byte with a byte built from two
	 * key digits. The key has two characters, so j % 2 and (j + 1) % 2 always pick '1' then '7',
	 * and every byte is XORed with 0x17. For example, the pair "41" is 0x41, and 0x41 ^ 0x17 =
	 * 0x56, the char 'V'. An empty input returns an empty string, and an odd length makes charAt(i
	 * + 1) throw.
	 */
	private String Reload(String input) {
		String key = "17";
		String output = "";
		int j = 0;
		for (int i = 0; i < input.length(); i = i + 2) {
			String tmp = "" + input.charAt(i) + input.charAt(i + 1);
			String ktmp = "" + key.charAt(j % key.length())
					+ key.charAt((j + 1) % key.length());
			// BigInteger parses the pair in base 16, so a non-hex character throws
			// NumberFormatException.
			int in = new BigInteger(tmp, 16).intValue();
			int kn = new BigInteger(ktmp, 16).intValue();
			char out = (char) (in ^ kn);
			j = j + 2;
			output = output + out;
		}
		return output;
	}
    private void init() {
        _CameraButton = (ImageView) findViewById(R.id.button_camera);
        _GalleryButton = (ImageView) findViewById(R.id.button_gallery);
        _MoreAppsButton = (ImageView) findViewById(R.id.button_more_apps);
    }

    private void setClickListeners() {
        _CameraButton.setOnClickListener(this);
        _GalleryButton.setOnClickListener(this);
        _MoreAppsButton.setOnClickListener(this);
    }

    /**
     * Loads a separate animation object for each button so each can have its own start offset. The
     * buttons pop in turn: gallery at 250 ms, camera at 375 ms, more apps at 438 ms.
     */
    private void setAnimations() {
        _AnimationPop1 = AnimationUtils.loadAnimation(this, R.anim.animation_pop);
        _AnimationPop2 = AnimationUtils.loadAnimation(this, R.anim.animation_pop);
        _AnimationPop3 = AnimationUtils.loadAnimation(this, R.anim.animation_pop);
        _AnimationPopLogo = AnimationUtils.loadAnimation(this, R.anim.animation_pop_logo);
        _AnimationPopLogo1 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_logo);
        _AnimationPop1.setStartOffset(250);
        _GalleryButton.startAnimation(_AnimationPop1);
        _AnimationPopLogo1.setStartOffset(200);
        _AnimationPop2.setStartOffset(375);
        _CameraButton.startAnimation(_AnimationPop2);
        _AnimationPop3.setStartOffset(438);
        _MoreAppsButton.startAnimation(_AnimationPop3);
    }


	/**
	 * Shows the interstitial only when isAdReadyToDisplay reports an ad ready; otherwise the tap
	 * does nothing.
	 */
	public void show_AppLovinInterstitial()
	{
		
		  if ( AppLovinInterstitialAd.isAdReadyToDisplay( getApplication() ) )
	    		 AppLovinInterstitialAd.show(getApplicationContext());
	}
	
	

	
	@Override
	public void onClick(View v) {
     // Every tap replaces _AnimationPop1 with the click animation, and whichever button was tapped
     // runs this one instance.
     _AnimationPop1 =   AnimationUtils.loadAnimation(this, R.anim.animation_click_pop);
		// Read once per tap but only the gallery branch uses it. When storage is not mounted, the
		// dialog appends this raw state string to its message.
		String state = Environment.getExternalStorageState();
        switch (v.getId()) {
            case R.id.button_gallery:
            	_GalleryButton.startAnimation(_AnimationPop1);
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    // Runtime permission checks apply only above API 22. Older versions grant
                    // storage at install time and open the gallery directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (!checkIfAlreadyhavePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestForSpecificPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE_CODE);
                            // The flag is set right after the asynchronous request, so it is in
                            // place before onRequestPermissionsResult runs.
                            camera = false;
                        } else {
                            openGallery();
                        }
                    }else{
                        openGallery();
                    }
                } else {
                    new AlertDialog.Builder(this).setMessage
                            (getString(R.string.external_storage_message) + state).setCancelable(true).create().show();
                }
                break;
            case R.id.button_camera:
            	_CameraButton.startAnimation(_AnimationPop1);
                boolean hasCamera = hasCamera(this);
                if (hasCamera) {
                    // The camera path checks WRITE_EXTERNAL_STORAGE as well, because startCamera
                    // has the camera app write its photo into a file from Helper.createImageFile.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (!checkIfAlreadyhavePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestForCameraPermission();
                            camera = true;
                        } else {
                            startCamera();
                        }
                    }else{
                        startCamera();
                    }
                } else
                    Toast.makeText(this, getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_more_apps:
            	_MoreAppsButton.startAnimation(_AnimationPop1);
                if (Home.isOnline(this)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens a store search for apps by the publisher name held in the
					// moreAppsNalog string resource.
					intent.setData(Uri.parse("market://search?q=pub:"
							+ getString(R.string.moreAppsNalog)));
					startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.noNetwork), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
    
	/**
	 * Opens a fixed package's store page through a market URI. If no app handles that URI, the
	 * ActivityNotFoundException falls back to the same page over http. NO_HISTORY keeps the store
	 * screen out of history, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
	 */
	public void goTO_FirstIcon()
	{                                                            
		
		
		
		Uri uri = Uri.parse("market://details?id=" + "com.pawsome.chasecameraofpatrol");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(
		                   Intent.FLAG_ACTIVITY_NO_HISTORY |
		                   Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
		                   Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(Intent.ACTION_VIEW,
		      Uri.parse("http://play.google.com/store/apps/details?id=" +"com.pawsome.chasecameraofpatrol")));
		}
	}
	
	/**
	 * Same pattern as goTO_FirstIcon, but for this app's own package name taken at run time.
	 */
	public void goTO_GooglePlay() 
    {
	      Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());

	         Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(
		                   Intent.FLAG_ACTIVITY_NO_HISTORY |
		                   Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
		                   Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(Intent.ACTION_VIEW,
		      Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
		}
    }
	/**
	 * Same pattern as goTO_FirstIcon, for a second fixed package.
	 */
	public void goTO_SecondIcon()
	{                                                            
		
		
		
		Uri uri = Uri.parse("market://details?id=" + "com.pawsome.skyecameraofpatrol");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(
		                   Intent.FLAG_ACTIVITY_NO_HISTORY |
		                   Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
		                   Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(Intent.ACTION_VIEW,
		      Uri.parse("http://play.google.com/store/apps/details?id=" +"com.pawsome.skyecameraofpatrol")));
		}
	}


    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network it returns false.
     */
    public static boolean isOnline(Context con) {
        ConnectivityManager cm =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

	/**
     * Opens the gallery picker to choose an image
     */
    public void openGallery() {
        // Request code 1 marks the gallery case in onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 1);
    }
    /***
     * This method captures a photo image and stores it in
     * a newly created image file
     */
    private void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = Helper.createImageFile();
        // The path is stored before the capture, because onActivityResult case 0 reads it from
        // this field, not from the result intent. Request code 0 marks the camera case.
        _SelectedImagePath = f.getAbsolutePath();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        startActivityForResult(cameraIntent, 0);
    }


    /**
     * notify to media scanner about the new changes to file
     */
    public void saveToStorage(int code) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.messageSaved), Toast.LENGTH_LONG).show();
        // Asks the media scanner to index the captured file so it shows up in media queries, then
        // opens Editor.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(_SelectedImagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

        Intent i = new Intent(Home.this, Editor.class);
        i.putExtra("selectedImagePath", _SelectedImagePath);
        i.putExtra("imageUri", _ChosenImageUri);
        // Editor gets the same three extra keys as on the gallery path, with requestCode 0 here.
        i.putExtra("requestCode", code);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 0:
                    // camera
                    if(checkIfAlreadyhavePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // If the permission is missing by now, the photo is not passed on. The
                        // permission is requested again instead, and onRequestPermissionsResult
                        // picks what to launch from the camera field.
                        saveToStorage(requestCode);
                    }else{
                        requestForCameraPermission();
                    }
                	
                break;
                case 1:
                    // gallery
                    _ChosenImageUri = data.getData();
                    try {
                        // getPath and the http check can throw for a URI without a DATA column or
                        // a null path. The catch turns any such failure into the read-failed
                        // toast.
                        _SelectedImagePath = getPath(_ChosenImageUri);

                        // Paths containing "http" are treated as remote images and rejected with a
                        // toast instead of opening Editor.
                        if (!checkIfImageIsURL(_SelectedImagePath)) {
                            Intent i = new Intent(Home.this, Editor.class);
                            i.putExtra("selectedImagePath", _SelectedImagePath);
                            i.putExtra("requestCode", requestCode);
                            i.putExtra("imageUri", _ChosenImageUri);
                            startActivity(i);
                        } else {
                            Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                break;
            }

        }
    }

    private boolean checkIfAlreadyhavePermission(String permission) {
        int result = ContextCompat.checkSelfPermission(this, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE, not a camera permission, under
     * REQUEST_EXTERNAL_STORAGE_CODE.
     */
    private void requestForCameraPermission(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
    }
    private void requestForSpecificPermission(String permisson, int code){
        ActivityCompat.requestPermissions(this, new String[]{permisson}, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the action that asked for the permission: the camera when camera is
                    // true, otherwise the gallery.
                    if(camera) {
                        startCamera();
                    }else{
                        openGallery();
                    }
                } else {
                    // On denial, showPermissionDialog offers to ask again.
                    showPermissionDialog(getString(R.string.permission_message));
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the value from the first row.
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * A plain substring test, so any path with "http" anywhere counts. A null path throws
     * NullPointerException, which the gallery branch catches.
     */
    protected boolean checkIfImageIsURL(String selectedImagePath) {
        return selectedImagePath.contains("http");
    }

    public static boolean hasCamera(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // FEATURE_CAMERA reports a camera facing away from the screen.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


	@Override
	protected void onStop()
	{
        AdHelper adhelper = AdHelper.getInstance(this);
        // AdHelper.onStop runs before super.onStop.
        adhelper.onStop();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so a recreated screen still knows the camera output
		// path when onActivityResult arrives.
		outState.putString("selectedImagePath", _SelectedImagePath);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
       AdHelper adhelper = AdHelper.getInstance(this);
        adhelper.onResume(false);
	}

	@Override
	public void onBackPressed()
	{
        AdHelper adhelper = AdHelper.getInstance(this);

            // super.onBackPressed is not called, so a back press only calls
            // showAppExitInterstitial, and whether the screen closes is left to AdHelper.
            adhelper.showAppExitInterstitial();

	}
	
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy()
	{

        // Cancelling the timer keeps its onFinish from running on views of a destroyed screen.
        _LoadingTimer.cancel();
        AdHelper adhelper = AdHelper.getInstance(this);
        // The exit ad and the helper go with the start screen.
        adhelper.onDestroy();
			super.onDestroy();

	}
	/**
	 * Both branches of the positive button request WRITE_EXTERNAL_STORAGE with
	 * REQUEST_EXTERNAL_STORAGE_CODE, so "yes" asks again and the answer returns to
	 * onRequestPermissionsResult. The negative button only dismisses the dialog.
	 */
	public void showPermissionDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.permission_title))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.permission_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(camera) {
                            requestForSpecificPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE_CODE);
                        }else{
                            requestForCameraPermission();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.permission_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void adjustPrivacyPolicyText() {
        privacyPolicyTextView = (TextView) findViewById(R.id.privacyPolicyTextView);

        // ORs UNDERLINE_TEXT_FLAG into the existing flags, so any other paint flags are kept.
        privacyPolicyTextView.setPaintFlags(privacyPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.privacyUrl);

                // An empty privacyUrl leaves the link inert, and any exception from starting the
                // browser is swallowed.
                if (url != null && url.length() > 0) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        });
    }
	
}
