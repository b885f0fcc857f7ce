/*
 * Runs a photo-sticker editing screen. It decodes the chosen photo at a size that fits the screen,
 * applying its EXIF rotation, and locks the screen orientation to the photo's shape. It then runs
 * face detection on the scaled bitmap and drops a random sticker at each face midpoint. The user
 * adds stickers from a grid or text from a dialog, and every added view goes into both
 * StickersLayout and the static _ViewsArray, with its list index handed to the view as its number;
 * deleteSticker and shiftAllElements keep those numbers in step. The static _CurrentView holds the
 * selected index, with -1 meaning none, while buttons flip, reorder, delete, save or share the
 * composed layout and a detected shake offers to clear everything.
 */
package com.zalvofen;

import CustomComponents.CustomDialog;
import CustomComponents.CustomDialogClearAll;
import CustomComponents.CustomDialogOk;
import CustomComponents.CustomDialogText;
import CustomComponents.GalleryAdapter;
import CustomComponents.StickerImage;
import CustomComponents.TextViewImage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Valtarel.stck.R;
import com.applovin.adview.AppLovinInterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the listener for its own buttons, container touches, sticker-grid clicks, the text
 * dialog's result, the exit dialog's close and accelerometer events, so those callbacks share
 * state through fields; many fields are static, so their values outlive a single instance of the
 * screen.
 */
public class Editor extends Activity implements CustomDialog.OnCloseInterface, CustomDialogText.GetTextEvent, SensorEventListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
	//When accelerometer detect shake, then alert dialog appear once for methods delete all stickers and save photo as background
	//that variable create and manipulate with that condition
	public static boolean _Shaked = true;
	
	//Variable which tells us if and stickers or background is saved on screen
	public static boolean _DecorationsSaved = true;
	
	//Display size
	private int _Scrheight;
	/**
	 * Used by decoding and scaling. onCreate may swap width and height to match the orientation it
	 * locks, and initLayouts later overwrites both with the raw display metrics.
	 */
	private int _Scrwidth;
	
	/**
	 * Static so that the static deleteAllStickers can clear it; onCreate must assign it before
	 * that call, and it always holds the layout of the most recently created screen.
	 */
	private static RelativeLayout StickersLayout;
	private ImageView _Photo;
	//For each custom layout stickers store
	public static ArrayList<View> _ViewsArray = new ArrayList<View>();
	/**
	 * Holds both the photo and the stickers. Touches on it clear the selection, and it is the view
	 * rendered to a file when saving or sharing.
	 */
	private RelativeLayout _ContainerLayout;
	
	//var for showing and hiding stickers for applying on image
	private GridView _StickersGallery;
	
	//Variables which will store every new item
	private static int _ViewsCount = 0;
	
	//Path to selected image
	private String _SelectedImagePath;
    
    //Buttons
    private static ImageView _OptionsButton;
    private static ImageView _DeleteItemButton;
    private static ImageView _StickersButton;
    private static ImageView _TextButton;
    private ImageView _SaveButton;
    private static ImageView _FlipButton;
    private static ImageView _BringToFrontButton;
    private static ImageView _ShareTwitterButton;
    private static ImageView _ShareFacebookButton;
    private static ImageView _ShareInstagramButton;
    private RelativeLayout _TutorialLayout;
     
    //Displaying and hiding other buttons
    private boolean _OptionsOn = false;
    /**
     * Checked first by onBackPressed, so Back hides an open sticker grid before any exit prompt
     * appears.
     */
    private boolean _GalleryStickersOn = false;
     
    //Animations for displaying other buttons
    private Animation _AnimationPop1;
    private Animation _AnimationPop2;
    private Animation _AnimationPop3;
    private Animation _AnimationPop4;
    private Animation _AnimationPopDown1;
    private Animation _AnimationPopDown2;
    private Animation _AnimationPopDown3;
    
    //Matrix for image, important for rotating image with correct angle
    private Matrix matrix = new Matrix();
    
	//Important for Face recognition
	private int numberOfFace = 5;
	/**
	 * Created anew for each decoded bitmap, because a detector is bound to the width and height
	 * given when it is constructed.
	 */
	private FaceDetector myFaceDetect;
	/**
	 * Sized to numberOfFace entries; only the first numberOfFaceDetected entries are filled and
	 * read by onCreate.
	 */
	private FaceDetector.Face[] myFace;
	float myEyesDistance;
	/**
	 * Count returned by findFaces. When it is zero, onCreate shows the recognition-failed dialog
	 * instead of placing stickers.
	 */
	int numberOfFaceDetected;
	
	//Bitmap
	private Bitmap scaledPhoto; 
    
	//Default reset matrix for image
	private Matrix resetMatrix = new Matrix();
	
	//Which case should be reached for choosing of image rotation correctly
	private int _Case;

    //Identifikator of choosed view
    public static int _IdOfSelectedView = 0;
    /**
     * Flip, bring-to-front and delete each refuse to act while this is -1 and show a dialog
     * instead.
     */
    private static int _CurrentView = 0;
    
    //You need this variable if you wants to drag image in scale
    Point start = new Point();

    //Constants for drag , scroll and selecting of image
    static final int NONE = 0;
    /**
     * Touch states for image views handled in onTouch: FRAME after a press on an id from 1 to 100,
     * SCROLL once the finger moves far enough to cancel adding, DRAG for other ids, and NONE
     * between gestures.
     */
    static final int FRAME = 3;
    static final int SCROLL = 4;
    static final int DRAG = 5;
    int mode = NONE;
    
    //If image is portrait or no
    public int _IsPortrait;
    
  //Flag for orientation of image
  	private static int _Orientation = 0;
  	
	/**
	 * Set in onCreate before initLayouts runs, because the tutorial touch listener and every
	 * sticker or text view created later receive it.
	 */
	private Editor _Editor;
	
	/**
	 * shareVia sets this to 3 just before launching the share chooser, so the next onResume knows
	 * the user is returning from sharing and resets it to 0. onCreate reads its own local
	 * requestCode from the intent instead.
	 */
	public static int requestCode = 0;
	 
	/**
	 * Frame animation held by the delete button's drawable; it is replayed after each deletion.
	 */
	AnimationDrawable deleteAnimation;

	/**
	 * Shake rules: at least MIN_DIRECTION_CHANGE jumps of more than MIN_FORCE in the summed axes,
	 * each jump within MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE ms of the one before, and all of them
	 * within MAX_TOTAL_DURATION_OF_SHAKE ms of the first.
	 */
	private static final int MIN_DIRECTION_CHANGE = 3;
	private static final int MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE = 200; // in ms
	private static final int MAX_TOTAL_DURATION_OF_SHAKE = 400; // in ms
	private static final int MIN_FORCE = 10;

	/**
	 * Read in initLayouts before onCreate stores 1, so it is 0 only on the first launch, which is
	 * when the tutorial overlay is shown.
	 */
	public int firstStart;

	private SensorManager mSensorManager;
	private OnShakeListener mShakeListener;
	/**
	 * A second Editor object that receives accelerometer events and owns the shake counters; its
	 * shake listener reaches back into this screen's static and instance state.
	 */
	private Editor mSensorListener;
	
    private RelativeLayout BannerLayout; 
	
	/**
	 * Millisecond timestamps of the latest and first accepted jump in the current shake; a
	 * first-jump time of 0 means no shake is in progress.
	 */
	private long mLastDirectionChangeTime;

	private long mFirstDirectionChangeTime = 0;
	private int mDirectionChangeCount = 0;

	/**
	 * Axis values of the last accepted jump, the reference against which the next reading's summed
	 * change is measured.
	 */
	private float lastX = 0, lastY = 0, lastZ = 0;

	/**
	 * Pixel size of the scaled photo; face midpoints, and the sticker positions taken from them,
	 * use this same pixel space.
	 */
	public int canvasWidth;

	public int canvasHeight;

	TextViewImage txt;
	
	/**
	 * The photo is decoded before initLayouts runs, because the orientation lock and the layout
	 * choice depend on its shape. requestCode 1 decodes the pixels from the uri extra and
	 * requestCode 0 decodes from the path alone; both then share the same setup.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{   
        super.onCreate(savedInstanceState);
        
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// The listener shows the clear-all dialog only while _Shaked is set and at least one view
		// exists, then clears _Shaked, so later shakes show nothing until something sets it again.
		mSensorListener = new Editor();

		mSensorListener.setOnShakeListener(new OnShakeListener() 
		{
			public void onShake() 
			{
		    	if(_Shaked && _ViewsArray.size()>0)
		    	{
		    		CustomDialogClearAll cdd=new CustomDialogClearAll(_Editor, getString(R.string.clearAll));
		    		cdd.show();
		    		_Shaked = false;
		    	}
			}
		});
        
        //Layout for app layout
        Intent intent = getIntent();
		// Defaults to 1 when the extra is absent. This local hides the static requestCode field.
		int requestCode = intent.getIntExtra("requestCode", 1);
		
		if(requestCode==1)
		{
			_SelectedImagePath = intent.getStringExtra("selectedImagePath");
            // Used only in this branch: the pixels come from this uri, while the EXIF data is
            // still read from the path.
            Uri uri = intent.getParcelableExtra("imageUri");
			// Sets _IsPortrait from the file's bounds and EXIF tag, which selects the layout and
			// orientation below.
			IsPortrait(Uri.fromFile(new File(_SelectedImagePath)));	
		
			if(_IsPortrait==0)
			{
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    			setContentView(R.layout.activity_editor);
    			
    			//Button animation for showing AppLovin interstitial
            	animateAppLovinAdsButton();
            	
    			DisplayMetrics getSize = new DisplayMetrics();
    			getWindowManager().getDefaultDisplay().getMetrics(getSize);
    			set_Scrheight(getSize.heightPixels);
    			set_Scrwidth(getSize.widthPixels);
    			
    			// Makes the width the shorter side to match the portrait lock even if the display
    			// still reports landscape values; for example, 1280x720 becomes 720 wide and 1280
    			// high.
    			if(get_Scrwidth() > get_Scrheight())
    			{
    				int p=0;
    				p = get_Scrwidth();
    				set_Scrwidth(get_Scrheight());
    				set_Scrheight(p);
    			}
    			
    		
			}
			else if(_IsPortrait==1)
			{
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_editor_landscape);
				
				//Button animation for showing AppLovin interstitial
            	animateAppLovinAdsButton();
    			
				DisplayMetrics getSize = new DisplayMetrics();
    			getWindowManager().getDefaultDisplay().getMetrics(getSize);
    			set_Scrheight(getSize.heightPixels);
    			set_Scrwidth(getSize.widthPixels);
    			
    			// In the landscape case the swap goes the other way, making the width the longer
    			// side.
    			if(get_Scrwidth() < get_Scrheight())
    			{
    				int p=0;
    				p = get_Scrwidth();
    				set_Scrwidth(get_Scrheight());
    				set_Scrheight(p);
    			}
    			
    			
			}
			
			// Decodes and scales using the screen size just fixed, so this call must come after
			// the swap.
			readImageFromGalleryOrCamera(uri);
			
		}
		else if(requestCode==0)
		{
			_SelectedImagePath = intent.getStringExtra("selectedImagePath");	
			IsPortrait(Uri.fromFile(new File(_SelectedImagePath)));	
			
			if(_IsPortrait==0)
			{
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    			setContentView(R.layout.activity_editor);
    			
    			//Button animation for showing AppLovin interstitial
            	animateAppLovinAdsButton();
    			
    			DisplayMetrics getSize = new DisplayMetrics();
    			getWindowManager().getDefaultDisplay().getMetrics(getSize);
    			set_Scrheight(getSize.heightPixels);
    			set_Scrwidth(getSize.widthPixels);
    			
    			if(get_Scrwidth() > get_Scrheight())
    			{
    				int p=0;
    				p = get_Scrwidth();
    				set_Scrwidth(get_Scrheight());
    				set_Scrheight(p);
    			}
    			
    		
			}
			else if(_IsPortrait==1)
			{
				setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_editor_landscape);
				
				//Button animation for showing AppLovin interstitial
            	animateAppLovinAdsButton();
    			
				DisplayMetrics getSize = new DisplayMetrics();
    			getWindowManager().getDefaultDisplay().getMetrics(getSize);
    			set_Scrheight(getSize.heightPixels);
    			set_Scrwidth(getSize.widthPixels);
    			
    			if(get_Scrwidth() < get_Scrheight())
    			{
    				int p=0;
    				p = get_Scrwidth();
    				set_Scrwidth(get_Scrheight());
    				set_Scrheight(p);
    			}
    			
    			
			}
			
			// Uses the same decoding path, except that the EXIF rotation is read inline rather
			// than through checkRotationAngle.
			displayPhoto();
			
		}
		
		// An unreadable photo has already closed Editor.
		if(isFinishing())
			return;
		
		// Must be set before initLayouts, which registers _Editor as the tutorial's touch
		// listener.
		_Editor = this;
		
		// initLayouts reads the first-start preference, so it runs before the preference is
		// written below.
		initLayouts();
		
		SharedPreferences UsersPref = this.getPreferences(MODE_PRIVATE);
		// Stored only after initLayouts has read it, so the tutorial appears on the first launch
		// alone.
		UsersPref.edit().putInt("first-start", 1).commit();
		_Photo.setImageBitmap(scaledPhoto);
		
		StickersLayout = (RelativeLayout) findViewById(R.id.relative_layout_for_stickers);
		
		// _ViewsArray is static and may still hold views from an earlier screen; clearing it here
		// keeps list indices matching the fresh layout. The call also marks the decorations
		// unsaved.
		deleteAllStickers();
		
		// Midpoints come from the scaled bitmap in its own pixel space, and each face gets one
		// randomly chosen sticker.
		if(numberOfFaceDetected==0)
        {
        	CustomDialogOk cdd=new CustomDialogOk(this, getString(R.string.recoqnitionFailed));
    		cdd.show();
        }
        else
        {
			for(int i=0; i<numberOfFaceDetected; i++)
			{

				FaceDetector.Face face = myFace[i];
				PointF myMidPoint = new PointF();
				
				face.getMidPoint(myMidPoint);
				myEyesDistance = face.eyesDistance();

				int x = (int) myMidPoint.x;
				int y = (int) myMidPoint.y;
				
				Random r = new Random();  
				 
				// nextInt(n) returns 0 to n-1, so with a resource value of 20 the sticker number
				// runs from 1 to 20; the resource must parse as an integer.
				int num = r.nextInt(Integer.valueOf(getString(R.string.maxNumberOfStickers))) + 1; 
				
				//Adding a new stickerView
				StickerImage img = new StickerImage(this, "paw_sticker_patrol_"+String.valueOf(num), _ViewsCount, _Editor, x, y);
				// _ViewsCount is passed to the view before it is incremented, so each view's
				// number equals its index in _ViewsArray.
				StickersLayout.addView(img);
				_ViewsArray.add(img);
				_ViewsCount++;
				img.invalidate();			
				_StickersGallery.setVisibility(View.INVISIBLE);
			    _GalleryStickersOn = false;
				
			 }	
        }
		
		 //Adding BANNER
	    BannerLayout = (RelativeLayout) findViewById(R.id.adView); 
	    
	    //Adding banner inside layout 
	    AdHelper.getInstance(this).addBanner(BannerLayout);
	
	}
	
	/**
	 * Starts the tween animation on the ad icon and makes a tap show an interstitial.
	 * show_AppLovinInterstitial does nothing when no ad is ready yet.
	 */
	public void animateAppLovinAdsButton()
	{
		ImageView adsIcon = (ImageView)findViewById(R.id.imageVieAds2);
	    // Load the animation like this
	    Animation adsIconAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.tween); 
	    // Set the animation on the custom view
	    adsIcon.startAnimation(adsIconAnimation);
	    
	    adsIcon.setOnClickListener
	    (
	    	 new View.OnClickListener() 
	    	 {
	    	
	    		@Override
	    		public void onClick(View v) 
	    		{	
	    			 show_AppLovinInterstitial();
	    		}  	 
	    	 }
	    );
	}
	
	public void show_AppLovinInterstitial()
    {
		if ( AppLovinInterstitialAd.isAdReadyToDisplay( getApplication() ) )
        {
            AppLovinInterstitialAd.show( Editor.this.getApplicationContext() );
        }
    }
	
	/**
	 * Binds views and listeners, which requires setContentView to have run already. It re-reads
	 * the display metrics without the orientation swap that onCreate applied.
	 */
	private void initLayouts()
	{
		DisplayMetrics getSize = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(getSize);
		set_Scrheight(getSize.heightPixels);
		set_Scrwidth(getSize.widthPixels);

		_Photo = (ImageView) findViewById(R.id.imageView_photo);
		
        // Three separate instances let each button carry its own start offset in showButtons and
        // hideButtons.
        _AnimationPop1 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_from_zero);
        _AnimationPop2 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_from_zero);    
        _AnimationPop3 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_from_zero);
        
        _AnimationPopDown1 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);
        _AnimationPopDown2 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);    
        _AnimationPopDown3 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);
        
		//Find ImageViews
		_SaveButton = (ImageView)findViewById(R.id.button_savePicture);
		_StickersButton = (ImageView)findViewById(R.id.button_stickers);
        _OptionsButton = (ImageView)findViewById(R.id.button_options);
        _TextButton = (ImageView)findViewById(R.id.button_txt);
        _FlipButton = (ImageView)findViewById(R.id.button_flip);
        
        _ShareTwitterButton = (ImageView)findViewById(R.id.button_shareTwitter);
        _ShareFacebookButton = (ImageView)findViewById(R.id.button_shareFacebook);
        _ShareInstagramButton = (ImageView)findViewById(R.id.button_shareInstagram);
        
		_DeleteItemButton = (ImageView)findViewById(R.id.button_deletePicture);
		_BringToFrontButton = (ImageView)findViewById(R.id.button_bringToFront);
		
		_ContainerLayout = (RelativeLayout) findViewById(R.id.relative_layout_for_stickersAndPhoto);
               
        _TutorialLayout = (RelativeLayout) findViewById(R.id.tutorial_Layout); 
		
		//For applying stickers
		_StickersGallery = (GridView) findViewById(R.id.gridview_StickersGallery);
        
		// Taps on grid items go to onItemClick, which adds the tapped sticker.
		_StickersGallery.setAdapter(new GalleryAdapter(this));     
		_StickersGallery.setOnItemClickListener(this); 
		
		// Touches on the container reach the RelativeLayout branch of onTouch, which clears the
		// selection.
		_ContainerLayout.setOnTouchListener(this);
		
		// The delete button's drawable must be an AnimationDrawable, or this cast throws.
		deleteAnimation = (AnimationDrawable) _DeleteItemButton.getDrawable();

		_SaveButton.setOnClickListener(this);
		_StickersButton.setOnClickListener(this);
        _OptionsButton.setOnClickListener(this);
        _TextButton.setOnClickListener(this);
        _ShareTwitterButton.setOnClickListener(this);
        _ShareFacebookButton.setOnClickListener(this);
        _ShareInstagramButton.setOnClickListener(this);
        _DeleteItemButton.setOnClickListener(this);
        _BringToFrontButton.setOnClickListener(this);
        _FlipButton.setOnClickListener(this);
        
        firstStart = getPreferences(MODE_PRIVATE).getInt("first-start",0);
        
        if(firstStart==0)
        {
        	_TutorialLayout.setVisibility(View.VISIBLE);
        	// A tap on the overlay goes to onTouch, whose RelativeLayout branch hides it while
        	// firstStart is still 0.
        	_TutorialLayout.setOnTouchListener(_Editor);
        }
	}
	
	/**
	 * Path-only decoding: reads the EXIF rotation, decodes a downsampled bitmap, rotates it,
	 * scales it by calculateFactor, runs face detection and records the canvas size and
	 * orientation. If decoding fails it shows a toast and finishes, and onCreate then returns
	 * early.
	 */
	public void displayPhoto()
	{
		int rotationAngle = 0;
		
		try 
		 {
			 ExifInterface ie = new ExifInterface(_SelectedImagePath);
			 String orientString = ie.getAttribute(ExifInterface.TAG_ORIENTATION);
			 
			 // A missing tag counts as normal orientation. Any other tag value, such as a flip,
			 // leaves the angle at 0.
			 int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
			 
			 if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
			 {
				 rotationAngle = 90;
			 }
			 
			 if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
			 {
				 rotationAngle = 180;
			 }
			 
			 if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
			 {
				 rotationAngle = 270;
			 }
		 } 
		 catch (IOException e1){
			 // An unreadable EXIF block is only logged, and the photo is then shown unrotated.
			 e1.printStackTrace();
		 }

		 // Null here when decoding fails: the user is told and Editor closes.
		 Bitmap bmp = returnScaledResource(Uri.fromFile(new File(_SelectedImagePath)));
		 if(bmp == null)
		 {
			 Toast.makeText(this, getString(R.string.open_photo_failed), Toast.LENGTH_LONG).show();
			 finish();
			 return;
		 }

		 // Starts from the identity, because matrix is a field reused between steps.
		 matrix.set(resetMatrix);
	
		 float W = get_Scrwidth();
		 float H = get_Scrheight();
		 float h = bmp.getHeight();
		 float w = bmp.getWidth();
		
		 // Rotation pivot; with W 720 and w 960 it is 360 - 120 = 240.
		 float centarW=W/2 - Math.abs((W-w)/2);
		 float centarH=H/2 - Math.abs((H-h)/2);
					 
		 if(rotationAngle!=0)
			 matrix.postRotate(rotationAngle, centarW, centarH);
		 
		//Create a new Bitmap for apply matrix transformation
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);	              	
		
		 // The checks run in order, and a later match overrides an earlier one. With a 720x1280
		 // screen, a 720x720 bitmap first matches case 1 but ends in case 5. When nothing matches,
		 // _Case keeps its prior value, 0 in a new Editor, and calculateFactor's default applies.
		 if(newbmp.getWidth() == newbmp.getHeight())
			 _Case = 1;
		 
		 if(newbmp.getWidth() > get_Scrwidth() && newbmp.getHeight() == get_Scrheight())
		 	_Case=2;
			 
		 if(newbmp.getWidth() <= get_Scrwidth() && newbmp.getHeight() == get_Scrheight())
		 	_Case=3;
			 
		 if(newbmp.getWidth() == get_Scrwidth() && newbmp.getHeight() > get_Scrheight())
		 	_Case=4;
			 
		 if(newbmp.getWidth() == get_Scrwidth() && newbmp.getHeight() <= get_Scrheight())
		 	_Case=5;
		 
		 // Example on a 720x1280 screen: a 1000x800 bitmap matches no case, so the factor is
		 // min(0.72, 1.6) = 0.72, giving a 720x576 result.
		 float scaleFactor =  calculateFactor(_Case, newbmp);
		 
		 matrix.reset();
		 matrix.postScale(scaleFactor, scaleFactor);
		 
	     final Bitmap newbmp1 = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth(), newbmp.getHeight(), matrix, true);  
	     
	     scaledPhoto=newbmp1;
	     
	     canvasWidth = scaledPhoto.getWidth();
	     canvasHeight = scaledPhoto.getHeight();
	     
		 // Detection runs on the final scaled bitmap and reports at most numberOfFace faces.
		 myFace = new FaceDetector.Face[numberOfFace];        	
		 myFaceDetect = new FaceDetector(newbmp1.getWidth(), newbmp1.getHeight(), numberOfFace);
			        
	     numberOfFaceDetected = myFaceDetect.findFaces(newbmp1, myFace);	 
	     
	     // Sets the static orientation flag: 1 for a photo wider than tall, 0 otherwise, squares
	     // included.
	     if(canvasWidth>canvasHeight)
			{
				set_Orientation(1);
				Log.v("ORIENTATION", String.valueOf(get_Orientation()));
			}
			else 
			{
				set_Orientation(0);
			}
	    
	     // Left as the identity for any later use of the field.
	     matrix.reset();
	   
	}
	
	/**
	 * Follows the same steps as displayPhoto, except that it decodes first and takes the angle
	 * from checkRotationAngle on the path; the uri supplies only the pixel data.
	 */
	void readImageFromGalleryOrCamera(Uri uri)
	{      
		
		//Initializations
		Bitmap bmp = returnScaledResource(uri);
		if(bmp == null)
		{
			Toast.makeText(this, getString(R.string.open_photo_failed), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		int rotationAngle = checkRotationAngle(_SelectedImagePath);
		matrix.set(resetMatrix);
	
		 float h = bmp.getHeight();
		 float w = bmp.getWidth();
		 float W = get_Scrwidth();
		 float H = get_Scrheight();
		 
		 float centarW=W/2 - Math.abs((W-w)/2);
		 float centarH=H/2 - Math.abs((H-h)/2);
					 
		 if(rotationAngle!=0)
			 matrix.postRotate(rotationAngle, centarW, centarH);
		 
		//Create a new Bitmap for apply matrix transformation
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);	              	
		
		 if(newbmp.getWidth() == newbmp.getHeight())
			 _Case = 1;
		 
		 if(newbmp.getWidth() > get_Scrwidth() && newbmp.getHeight() == get_Scrheight())
		 	_Case=2;
			 
		 if(newbmp.getWidth() <= get_Scrwidth() && newbmp.getHeight() == get_Scrheight())
		 	_Case=3;
			 
		 if(newbmp.getWidth() == get_Scrwidth() && newbmp.getHeight() > get_Scrheight())
		 	_Case=4;
			 
		 if(newbmp.getWidth() == get_Scrwidth() && newbmp.getHeight() <= get_Scrheight())
		 	_Case=5;
		 
		 float scaleFactor =  calculateFactor(_Case, newbmp);
		 
		 matrix.reset();
		 matrix.postScale(scaleFactor, scaleFactor);
		 
	     Bitmap newbmp1 = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth(), newbmp.getHeight(), matrix, true);  
		 
	     scaledPhoto = newbmp1;
	     
	     myFace = new FaceDetector.Face[numberOfFace];        	
		 myFaceDetect = new FaceDetector(newbmp1.getWidth(), newbmp1.getHeight(), numberOfFace);
			        
	     numberOfFaceDetected = myFaceDetect.findFaces(newbmp1, myFace);	
 
	     canvasWidth = newbmp1.getWidth();
	     canvasHeight = newbmp1.getHeight();
	     
		 if(canvasWidth>canvasHeight)
			{
				set_Orientation(1);
				Log.v("ORIENTATION", String.valueOf(get_Orientation()));
			}
			else 
			{
				set_Orientation(0);
			}
	     
	     matrix.reset();  
	}
	
	/**
	 * Sets _IsPortrait to 0 when the photo, after its EXIF rotation, is at least as tall as it is
	 * wide, and to 1 otherwise. Only the bounds are decoded, so no pixel memory is allocated.
	 */
	void IsPortrait(Uri uri)
	{
	    //Decode image size
	    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	    bmpFactoryOptions.inJustDecodeBounds = true;
	    
		 try 
		 {

			 //Initializations
			 float h1=0;
			 float w1=0;
			 
			 ExifInterface ie = new ExifInterface(_SelectedImagePath);
			 String orientString = ie.getAttribute(ExifInterface.TAG_ORIENTATION);
			 
			 int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
			 
			 try 
			 {
		        InputStream boundsStream = getContentResolver().openInputStream(uri);
		        BitmapFactory.decodeStream(boundsStream, null, bmpFactoryOptions);
		        boundsStream.close();
		        	h1 = bmpFactoryOptions.outHeight;
		        	w1 = bmpFactoryOptions.outWidth;
			 } 
			 catch (FileNotFoundException e) 
			 {
			        e.printStackTrace();
			 }  
		    
			 // Example: a 4000x3000 photo tagged ROTATE_90 displays as 3000x4000 and gives 0; the
			 // same photo with a normal tag fails both tests and gives 1. If the stream cannot be
			 // opened, both sizes stay 0 and the result is 0.
			 if(h1<=w1 && (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270))
			 {
				//Portrait image
				 _IsPortrait = 0;
			 }
			 else if(h1>=w1 && orientation != ExifInterface.ORIENTATION_ROTATE_90 && orientation != ExifInterface.ORIENTATION_ROTATE_270)
			 {
				 _IsPortrait = 0;
			 }
			 else
			 {
				 _IsPortrait = 1;
			 }
		 } 
		 catch (IOException e1){
			 // If the EXIF data cannot be read, _IsPortrait keeps its current value, 0 in a new
			 // Editor, so the portrait layout is used.
			 e1.printStackTrace();
		 }
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other tag, a missing tag or a
	 * read error gives 0.
	 */
	protected int checkRotationAngle(String pathPic)
	{
		 int rotationAngle = 0;
		
		try 
		 {
			 ExifInterface ie = new ExifInterface(pathPic);
			 String orientString = ie.getAttribute(ExifInterface.TAG_ORIENTATION);
			 
			 int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
			 
			 if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
			     rotationAngle = 90;
			     
			 if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
			     rotationAngle = 180;
			     
			 if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
			     rotationAngle = 270;
			 
			 Log.v("WIDHH", "ImageWidth");
			 Log.v("Lenght", "ImageLength");
		 } 
		 catch (IOException e1){
			 e1.printStackTrace();
		 }
		 
		 return rotationAngle;
	}
	
	/**
	 * Decodes in two passes: a bounds-only pass to learn the image size, then a real decode with a
	 * sample size. Any exception, including a uri that cannot be opened, yields null, which both
	 * callers treat as an unreadable photo.
	 */
	private Bitmap returnScaledResource(Uri uri) 
	{
		Bitmap bitmap = null;
		
		try
		{   
			 //Decode image size
			 BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	         bmpFactoryOptions.inJustDecodeBounds = true;
	         // RGB_565 uses two bytes per pixel, and it is the format the platform face detector
	         // works on.
	         bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	         
	         InputStream boundsStream = getContentResolver().openInputStream(uri);
	         BitmapFactory.decodeStream(boundsStream, null, bmpFactoryOptions);
	         boundsStream.close();
	 
	        bmpFactoryOptions.inSampleSize = Helper.calculateInSampleSize(bmpFactoryOptions, get_Scrwidth(), get_Scrheight());

	        int scale = Helper.calculateInSampleSize(bmpFactoryOptions, get_Scrwidth(), get_Scrheight());
	        
	        // Round scale up to the nearest power of 2.
	        if((bmpFactoryOptions.outHeight>=get_Scrheight() || bmpFactoryOptions.outWidth>=get_Scrwidth()) && !Helper.isPowerOfTwo(scale))
	        {
	        	// Example: a scale of 3 gives log2(3) ≈ 1.58, whose ceiling is 2, so the sample
	        	// size becomes 4 and every fourth pixel is kept in each direction. The branch also
	        	// requires the image to reach the screen size in at least one dimension.
	        	bmpFactoryOptions.inSampleSize =  (int) Math.pow(2.0, Math.ceil(Math.log(scale)/Math.log(2)));
	        }
	        
	        // Must be cleared, because while it is set the decoder returns only the bounds and a
	        // null bitmap.
	        bmpFactoryOptions.inJustDecodeBounds = false;
	        
	        // A fresh stream is needed because the bounds pass consumed and closed the first one.
	        InputStream photoStream = getContentResolver().openInputStream(uri);
	        bitmap = BitmapFactory.decodeStream(photoStream, null, bmpFactoryOptions);
	        photoStream.close();
		} 
			
		catch (Exception e) 
		{
	        Log.v("ERROR",e.toString());
	        bitmap = null;
	    }

	    return bitmap;
	}
	
	/**
	 * Returns the uniform scale for the case the caller chose. Cases 1, 2 and 4 fit one screen
	 * side exactly, cases 3 and 5 keep the size, and any other value fits the whole bitmap inside
	 * the screen. For case 1 on a 1280-high screen, a 600x600 bitmap gets 1280/600, about 2.13.
	 */
	private float calculateFactor(int c, Bitmap newbmp)
	{
		float scaleFactor=1f;
		
		 switch(c)
		 {
		 	case 1: //Quadratic
			 scaleFactor = (float)get_Scrheight()/newbmp.getHeight();
			 break;
		 	case 2: //Landscape
			 scaleFactor = (float)get_Scrwidth()/newbmp.getWidth();
			 break;
		 	case 3: //Landscape
			 scaleFactor = 1.0f;
			 break;
		 	case 4: //Portrait
			 scaleFactor = (float)get_Scrheight()/newbmp.getHeight();
			 break;
		 	case 5: //Portrait
			 scaleFactor = 1.0f;
			 break;
		 	default:
		 		
		 		if(newbmp.getWidth() > newbmp.getHeight())
		 		{
		 			 scaleFactor = Math.min((float)get_Scrwidth()/newbmp.getWidth(),(float)get_Scrheight()/newbmp.getHeight());
		 		}
		 		else if(newbmp.getWidth() < newbmp.getHeight())
		 		{
		 			 scaleFactor = Math.min((float)get_Scrwidth()/newbmp.getWidth(),(float)get_Scrheight()/newbmp.getHeight());
		 		}
		 		
		 		break; 
		 }
		 
		 return scaleFactor;
	}

	/**
	 * Static, so other classes can read the photo's shape; both decoding paths set it.
	 */
	public static int get_Orientation() 
	{
		return _Orientation;
	}

	public static void set_Orientation(int _Orientation) 
	{
		Editor._Orientation = _Orientation;
	}

	public int get_Scrheight() 
	{
		return _Scrheight;
	}

	public void set_Scrheight(int _Scrheight) 
	{
		this._Scrheight = _Scrheight;
	}

	public int get_Scrwidth() 
	{
		return _Scrwidth;
	}

	public void set_Scrwidth(int _Scrwidth) 
	{
		this._Scrwidth = _Scrwidth;
	}

	/**
	 * Read and write the static selection index shared by every instance, where -1 means nothing
	 * is selected.
	 */
	public int getmCurrentView() 
	{
		return _CurrentView;
	}

	public void setmCurrentView(int mCurrentView) 
	{
		_CurrentView = mCurrentView;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
	}

	
	/**
	 * The picture directory is chosen on every click before the switch, even though only the save
	 * case uses it: Pictures from SDK level FROYO upward, DCIM below.
	 */
	@Override
	public void onClick(View v) 
	{	
		CustomDialogText cdt;
		File path;
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) 
        {
        	path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } 
        else 
        {
        	path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }   
		
		  switch (v.getId())
	        {
	            case R.id.button_flip:
	                hideButtons();
	                
	                // Any edit marks the decorations unsaved, so Back prompts before leaving.
	                if (_DecorationsSaved)
	                {
	                	_DecorationsSaved = false;
	                }
	                
	                //Checking if there is something to flip
	    			if(_ViewsCount == 0)
	    			{
	    				// Checks run in this order, nothing added and then nothing selected, and
	    				// each shows its own dialog.
	    				Info(4);
	    			}
	    			else if(_CurrentView == -1)
	    			{
	    				//There is nothing selected for flipping
	    				Info(7);
	    			}
	    			else
	    			{
	    				//Flip picture
	    				if (_CurrentView!=-1) 
	    				{
	    					// Only stickers flip; a selected text view is left as it is.
	    					if (_ViewsArray.get(_CurrentView) instanceof StickerImage)
	    					{	  
	    						if(((StickerImage) _ViewsArray.get(_CurrentView)).getFlipped())
	    						{
	    							((StickerImage) _ViewsArray.get(_CurrentView)).setFlipped(false);
	    						}
	    						else
	    						{
									((StickerImage) _ViewsArray.get(_CurrentView)).setFlipped(true);	
	    						}
	    						
	    						 _ViewsArray.get(_CurrentView).invalidate();
	    					}
	    				}
	    			}
	                
	                break;
	                
	            case R.id.button_txt:
	                cdt=new CustomDialogText(this);
	                cdt.show();
	                hideButtons();
	                
	                break;
	                
	            case R.id.button_bringToFront:
	            	
	            	if(_ViewsCount == 0)
	    			{
	    				Info(4);
	    			}
	    			else if(_CurrentView == -1)
	    			{
	    				//There is not selected item for coming to front
	    				Info(6);
	    			}
	            	else
	            	{
	            		hideButtons();
	            		// Changes only the drawing order inside StickersLayout; the order of
	            		// _ViewsArray and the view numbers stay unchanged.
	            		_ViewsArray.get(_CurrentView).bringToFront();	
	            		_ViewsArray.get(_CurrentView).invalidate();
	            		StickersLayout.invalidate();
	            	}	
	            	
	                break;
	                
	            case R.id.button_stickers:
	            	
	            	// Toggles the sticker grid and keeps _GalleryStickersOn in step with its
	            	// visibility.
	            	if(!_GalleryStickersOn)
	            	{
	            		_StickersGallery.setVisibility(View.VISIBLE);
	            		_GalleryStickersOn = true; 
	            	}
	            	else
	            	{
	            		_StickersGallery.setVisibility(View.INVISIBLE);
	            		_GalleryStickersOn = false;
	            	}
	            
	            	//Showing interstitial FULL SCREEN
	                AdHelper.getInstance(this).showInterstitalForActionName("onShare");
	                	
	                break;
	            
	            case R.id.button_options:
	            
	            	if(!_OptionsOn)
	            	{
	            		showButtons();          
	            	}
	            	else
	            	{
	            		hideButtons();
	            	}
	            	
	            	//Showing interstitial FULL SCREEN
	                AdHelper.getInstance(this).showInterstitalForActionName("onShare");
	            		
	                break;
	                
	            case R.id.button_deletePicture:
	            	
	            	if(_DecorationsSaved)
	                {
	                	_DecorationsSaved = false;
	                }
	            	
	            	
	    			if(_ViewsCount == 0)
	    			{
	    				Info(4);
	    			}
	    			else if(_CurrentView == -1)
	    			{
	    				//There is nothing slected for deleting
	    				Info(3);
	    			}
	    			else
	    			{
	    				
	    				// deleteSticker renumbers the remaining views. Stopping before starting
	    				// replays the delete animation from its first frame, since start has no
	    				// effect on an AnimationDrawable that is already running.
	    				deleteSticker();
	    				deleteAnimation.stop();
	    				deleteAnimation.start();
	    			}
	            	
	                break;

	            case R.id.button_savePicture:
	            	
	            	//Save image to gallery
	            	_ContainerLayout.invalidate();
	        		// Saves the composed container to the album folder under the chosen picture
	        		// directory and marks the work saved, so Back then leaves without a prompt.
	        		Helper.SavePic(path.getAbsolutePath()+"/"+getString(R.string.albumName), _ContainerLayout, this);
	        		Toast.makeText(this, getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();
	            
	        		_DecorationsSaved = true;
	        		
	        		//Showing interstitial FULL SCREEN
	        		AdHelper.getInstance(this).showInterstitalForActionName("onSave");
	            	
	            break;
	            
	            case R.id.button_shareFacebook:
	            	
	            	// With the app present, the composed image is saved to the folder from
	            	// Helper.createFileForSaving and offered to share targets whose names contain
	            	// facebook; otherwise a dialog and an interstitial follow.
	            	if(Helper.facebookInstalledOrNot(this.getApplicationContext()))
	            	{
	            		_ContainerLayout.invalidate();
		        		File folder = Helper.createFileForSaving();
		        		
		        		String imagePathInRoot = Helper.SavePic(folder.getAbsolutePath()+"/"+getString(R.string.albumName), _ContainerLayout, this.getApplicationContext());
		        		shareVia("facebook", imagePathInRoot, " ");
		        		
	            	}
	            	else
	            	{
	            		Info(5);
	            		//Showing interstitial FULL SCREEN
	            		AdHelper.getInstance(this).showInterstitalForActionName("onShare");
	            	}
	            	
	            break;
	            
	            case R.id.button_shareTwitter:
	            	
	            	// The filter text twi matches any share target whose package or class name
	            	// contains it.
	            	if(Helper.IsTwitterInstalled(this.getApplicationContext()))
	            	{	 
	            		File folder = Helper.createFileForSaving();
	            		String imagePathInRoot = Helper.SavePic(folder.getAbsolutePath()+"/"+getString(R.string.albumName), _ContainerLayout, this.getApplicationContext());
	            		shareVia("twi", imagePathInRoot, " ");
	            		
	            	}
	            	else
	            	{
	            		Info(2);
	            		//Showing interstitial FULL SCREEN
	            		AdHelper.getInstance(this).showInterstitalForActionName("onShare");
	            	}
	            		            	
	            break;
	            
	            case R.id.button_shareInstagram:

		String imagePathInRoot;
	        	// Instagram goes through Helper.shareInstagram rather than shareVia, so
	        	// requestCode is not set to 3 on this path.
	        	if(Helper.instagramInstalledOrNot(this.getApplicationContext()))
	        	{
		        		File folder = Helper.createFileForSaving();
		        		imagePathInRoot = Helper.SavePic(folder.getAbsolutePath()+"/"+getString(R.string.albumName), _ContainerLayout, this.getApplicationContext());
		        		Helper.shareInstagram(Uri.fromFile(new File(imagePathInRoot)), this.getApplicationContext());
	        	}
	        	else
	        	{
	        		Info(1);
		        		//Showing interstitial FULL SCREEN
		        		AdHelper.getInstance(this).showInterstitalForActionName("onShare");
	        	}
	            		
	            break;
	            
	            default:
                    break;  
	        } 
	}

	/**
	 * Handles two kinds of view: layouts, where any touch clears the selection and hides the
	 * first-launch tutorial, and image views, where press, move and release together decide
	 * whether a sticker is added. It returns true, consuming every event.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		if (v instanceof RelativeLayout)
        {
            _CurrentView = -1;
            
        if(firstStart==0){
            _TutorialLayout.setVisibility(View.GONE);
        }
           
        }
		else
		{
			if(_DecorationsSaved)
            {
            	_DecorationsSaved = false;
            }
			
			ImageView view = (ImageView) v;
	
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			
	        case MotionEvent.ACTION_DOWN:
	        
	        	//Dragging sticker or scroller bar
	        	
	        	if(view.getId()>0 && view.getId()<=100)
	        	{
	        		Log.d("KLIKNUTI FERJM", String.valueOf(view.getId()));
		        	// Ids 1 to 100 are treated as sticker items, and the sticker added on release
		        	// is named by that id.
		        	mode = FRAME;
	        	}
	        	else
	        	{
	        		mode = DRAG;
	        	}
	        	
	    	    // The press point is kept so ACTION_MOVE can measure the distance moved.
	    	    start.set((int)e.getX(), (int) e.getY());
	    	    break;
	            
	        case MotionEvent.ACTION_MASK:
	            break;
	            
	        case MotionEvent.ACTION_POINTER_DOWN:
	    	    break;
	            
	        case MotionEvent.ACTION_MOVE:
	        		
	        	// Only a move of more than 10 px right and more than 5 px down turns the gesture
	        	// into a scroll; a move left or up keeps FRAME, so release still adds the sticker.
	        	if(mode == FRAME && (e.getX() - start.x > 10 && e.getY() - start.y > 5))
	        	{		            
	            	mode = SCROLL;
	        	}
	            break;
	            
	        case MotionEvent.ACTION_UP:
	        	
	        	if(mode==FRAME)
	        	{
	        		//Adding a new stickerView
		          	int idSticker = view.getId();
		          	
		          	// Placed at 0,0 with the next list index as its number, the same way
		          	// onItemClick adds stickers.
		          	StickerImage img = new StickerImage(this, "paw_sticker_patrol_"+String.valueOf(idSticker), _ViewsCount, _Editor, 0, 0);
					StickersLayout.addView(img);
					_ViewsArray.add(img);
					_ViewsCount++;
					img.invalidate();
					_StickersGallery.setVisibility(View.INVISIBLE);
	        	}
	        	
	        	// Resets after every release, so the next press starts a fresh gesture.
	        	mode=NONE;
	            break;
	            
	        case MotionEvent.ACTION_POINTER_UP:
	            break;
	        }
		}
		
        return true;
	}

	@Override
	public void onClose() 
	{
		// Called by CustomDialog from the unsaved-changes prompt that onBackPressed opens; it
		// closes the editor.
		finish();
	}

	public interface OnShakeListener 
	{
		public void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) 
	{
		this.mShakeListener = listener;
	}
	
		
	/**
	 * Counts quick jumps in the sum of the three axes. Starting from the reset sum 0, readings
	 * summing to 12, 25 and 13 each change by more than 10; if they arrive within 200 ms of each
	 * other and 400 ms overall, they fire onShake. Readings that change by 10 or less are ignored
	 * and leave the timers untouched.
	 */
	public void onSensorChanged(SensorEvent se) 
	{
		float x = se.values[0];
		float y = se.values[1];
		float z = se.values[2];

		if (Math.abs((x+y+z) - (lastX+lastY+lastZ)) > MIN_FORCE) 
		{
			long now = System.currentTimeMillis();
			// The first jump of a shake starts both timers, so its gap is 0 and it always counts.
			if (mFirstDirectionChangeTime == 0) {
				mFirstDirectionChangeTime = now;
				mLastDirectionChangeTime = now;
			}
			long lastChangeWasAgo = now - mLastDirectionChangeTime;
			if (lastChangeWasAgo < MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE) {
				mLastDirectionChangeTime = now;
				mDirectionChangeCount++;
				lastX = x;
				lastY = y;
				lastZ = z;
				
				if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE) 
				{
					long totalDuration = now - mFirstDirectionChangeTime;
					// Once three jumps have taken 400 ms or more, this shake can no longer fire,
					// because the total only grows; only a gap of 200 ms or more resets it.
					if (totalDuration < MAX_TOTAL_DURATION_OF_SHAKE) 
					{
						// onCreate sets this listener before onResume registers for events, so it
						// is present when events arrive.
						mShakeListener.onShake();
						resetShakeParameters();
					}
				}
			} 
			else 
			{
				resetShakeParameters();
			}
		}
	}

	/**
	 * Zeroes the timers and the reference axes, so the next jump is measured against a sum of 0
	 * and starts a new shake.
	 */
	private void resetShakeParameters() 
	{
		mFirstDirectionChangeTime = 0;
		mDirectionChangeCount = 0;
		mLastDirectionChangeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;

	}
	
	/**
	 * Registers mSensorListener, not this screen, for accelerometer events at UI rate; onPause
	 * must unregister that same object.
	 */
	@Override
	public void onResume() 
	{  
		  AdHelper.getInstance(this).onResume(true);
		  super.onResume();
		  
		  // Set by shareVia; when seen here on return from the chooser, it shows one interstitial
		  // and is cleared so it happens only once.
		  if(requestCode==3){
			  requestCode = 0;
			  
			  //Showing interstitial FULL SCREEN
	          AdHelper.getInstance(this).showInterstitalForActionName("onShare");
		  }
		  
		  mSensorManager.registerListener(mSensorListener, mSensorManager
			.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			SensorManager.SENSOR_DELAY_UI);
	}
	
	@Override
	public void onPause() 
	{		
		  mSensorManager.unregisterListener(mSensorListener);
		  super.onPause();
	}
	
	//Invalidating other stickers in list when user clicked on other sticker for canceling chosen
		//If user chosed some image for deleting, we must invalidate previous components
		public static void invalidateOtherStickers(int currentStickerId)
		{
			// Clears the selection only on views with lower indices; for 3 it clears 2, 1 and 0,
			// and views after the given index are left as they are. Any view that is not a
			// StickerImage is cast to TextViewImage.
			for(int i = currentStickerId-1; i>=0; i--)
			{
				if (_ViewsArray.get(i) instanceof StickerImage) 
				{
					((StickerImage) _ViewsArray.get(i)).set_Selected(false);
					_ViewsArray.get(i).invalidate();
				}
				else
				{
					((TextViewImage) _ViewsArray.get(i)).set_Selected(false);
					_ViewsArray.get(i).invalidate();
				}
			}
		}
		
		/**
		 * Removes the selected view from the layout and the list, then renumbers the rest so
		 * numbers equal indices again: with A, B and C and B selected, C moves from 2 to 1.
		 * _ViewsCount drops by one to stay equal to the list size, and the selection is cleared.
		 */
		public void deleteSticker() 
		{
			//If sticker is available and currentView, delete it from layout and from list array
			if(_ViewsArray.size()>0 && _CurrentView!=-1)
			{
				 Log.i("DELETE", "Should remove this view");
				 StickersLayout.removeView(_ViewsArray.get(_CurrentView));
				 _ViewsArray.remove(_CurrentView);	 
				 shiftAllElements(_CurrentView);
				 _ViewsCount--;
				 _CurrentView = -1;
			}
		}
		
		/**
		 * Static, so it can run without an instance, but it relies on the static StickersLayout
		 * being set first. It always marks the decorations unsaved, and it leaves the layout alone
		 * when the list is empty.
		 */
		public static void deleteAllStickers() 
		{
			_DecorationsSaved = false;
			
			 //For removing all views from container layout and deleting Views from _ViewsArray 
			 //If there are some items ...
			 if(_ViewsArray.size()>0)
			 {
				 StickersLayout.removeAllViews();
				 _ViewsArray.clear();
				 _ViewsCount = 0;
				 _CurrentView = -1;
			 }
			 else 
			 {
				 Log.i("DELETE", "You dont have items for delete"); 
			 }
		}
		
		/**
		 * Must run after the removal: from the removed index onward, each view is given its new
		 * list index, while earlier views keep theirs.
		 */
		public void shiftAllElements(int idRemovedSticker)
		{
				
			for(int i = idRemovedSticker; i<_ViewsArray.size(); i++)
			{
				if(_ViewsArray.get(i) instanceof StickerImage)
				{
					 ((StickerImage) _ViewsArray.get(i)).set_NumberView(i);
				}
				else if(_ViewsArray.get(i) instanceof TextViewImage)
				{		
					((TextViewImage) _ViewsArray.get(i)).set_NumberView(i);
				}
			}
		}
		
		   /**
		    * Builds one ACTION_SEND intent for each image/jpeg handler whose package or class
		    * name, lowercased, contains nameApp, so nameApp must be lowercase. The first match
		    * becomes the chooser's main intent and the rest become initial intents, and
		    * requestCode is set to 3 before launch for onResume. With no handler at all, nothing
		    * is launched.
		    */
		   @SuppressLint("DefaultLocale") public void shareVia(String nameApp, String imagePath, String text) 
		   {
			   	List<Intent> targetedShareIntents = new ArrayList<Intent>();
			    Intent share = new Intent(android.content.Intent.ACTION_SEND);
			    share.setType("image/jpeg");
			    
			    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
			   
			    if (!resInfo.isEmpty())
			    {
			          for (ResolveInfo info : resInfo) 
			          {  
			              Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND); 
			              targetedShare.setType("image/jpeg"); 
			              
			              if (info.activityInfo.packageName.toLowerCase().contains(nameApp) ||
			                      info.activityInfo.name.toLowerCase().contains(nameApp)) 
			              {
			            	  targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, text);
			            	  targetedShare.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			            	  targetedShare.setPackage(info.activityInfo.packageName);
			            	  targetedShareIntents.add(targetedShare);
			              }
			           
			          }
			          
			       //now create the chooser with the first intent and add all other intents in it      
			       Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");

			       // Converts the remaining matches, possibly none, into a Parcelable array as the
			       // extra requires.
			       chooserIntent.putExtra(android.content.Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));      

			       requestCode=3;
			       startActivityForResult(chooserIntent,requestCode);      
			    }
			    
		   }
		   /**
		    * Shows a dialog for codes 1 to 7: 1, 2 and 5 when Instagram, Twitter or Facebook is
		    * missing; 3, 6 and 7 when nothing is selected for delete, bring to front or flip; and
		    * 4 when no views exist.
		    */
		   void Info(int code)
		   {
			   //If there are some selected item in layout
			   CustomDialogOk cdd=null;
			   if(code==1)
			   {
				   cdd=new CustomDialogOk(this, getString(R.string.instagram_not_installed));
			   }
			   else if(code==2)
			   {
				   cdd=new CustomDialogOk(this, getString(R.string.twitter_not_installed));
			   }
			   else if(code==3)
			   {
				   cdd=new CustomDialogOk(this, getString(R.string.sticker_not_selected));
			   }
			   else if(code==4)
			   {
				   cdd=new CustomDialogOk(this, getString(R.string.no_stickers));
			   }
			   else if(code==5)
			   {
				   cdd=new CustomDialogOk(this,getString(R.string.fb_not_installed));
			   }
			   else if(code==6)
			   {
				   cdd=new CustomDialogOk(this, getString(R.string.sticker_not_selected_for_bringfront));
			   }
			   else if(code==7)
			   {
				   cdd=new CustomDialogOk(this, getString(R.string.sticker_not_selected_for_flip));
			   }
			   
			   cdd.show();	
		   }
	
		   //Function which hiding options buttons
		   private void hideButtons()
		   {
				// The three buttons animate out with start offsets of 300, 150 and 0 ms,
				// bring-to-front last, and are set invisible immediately.
				_OptionsOn = false;
				
			    //Animation for hidding options buttons (on app left)
		        _AnimationPopDown1.setStartOffset(300);
		        _BringToFrontButton.startAnimation(_AnimationPopDown1);
		        
		        _AnimationPopDown2.setStartOffset(150);
		        _TextButton.startAnimation(_AnimationPopDown2);
		        
		        _FlipButton.startAnimation(_AnimationPopDown3);
		        
		        _BringToFrontButton.setVisibility(View.INVISIBLE);
		        _TextButton.setVisibility(View.INVISIBLE);
		        _FlipButton.setVisibility(View.INVISIBLE);	
		   }
		   
		   //Function which showing options buttons
		   private void showButtons()
		   {
			   // Made visible first so the pop-in is seen; offsets of 0, 150 and 300 ms stagger
			   // bring-to-front, text and flip. _AnimationPop1 is reloaded on each call and
			   // attached with setAnimation rather than started.
			   _BringToFrontButton.setVisibility(View.VISIBLE);
		       _TextButton.setVisibility(View.VISIBLE);
		       _FlipButton.setVisibility(View.VISIBLE);
		            	
			   _AnimationPop1 = AnimationUtils.loadAnimation(this, R.anim.animation_pop_from_zero);
		       _BringToFrontButton.setAnimation(_AnimationPop1);
		            	
		       //Animation for displaying options buttons (on app left)
		       _AnimationPop2.setStartOffset(150);
		       _TextButton.startAnimation(_AnimationPop2);
		            	
		       _AnimationPop3.setStartOffset(300);
		       _FlipButton.startAnimation(_AnimationPop3);
		            	
		       _OptionsOn = true;
		   }

		/**
		 * Grid positions start at 0 while sticker names start at 1, so position 4 adds sticker 5.
		 * The grid closes after each pick.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			_DecorationsSaved = false;
			
			//Adding a new stickerView
		  	StickerImage img = new StickerImage(this, "paw_sticker_patrol_"+String.valueOf(position+1), _ViewsCount, _Editor, 0, 0);
			StickersLayout.addView(img);
			_ViewsArray.add(img);
			_ViewsCount++;
			img.invalidate();
			_StickersGallery.setVisibility(View.INVISIBLE);
		    _GalleryStickersOn = false;
			
		}	
		
		/**
		 * Reached through onGetText when the text dialog returns. As with stickers, the view's
		 * number is its index in the list.
		 */
		public void addCustomText(String text, boolean color)
		{
			//Adding custom text to layout with some color
			txt = new TextViewImage(this, text, _ViewsCount, _Editor, color);
			StickersLayout.addView(txt);
			_ViewsArray.add(txt);
			_ViewsCount++;
			txt.invalidate();
		}
		
			boolean back_clicked = false; //Track status of back button

			/**
			 * Back first closes an open sticker grid. With unsaved changes it opens CustomDialog,
			 * whose onClose finishes the screen; only when everything is saved does it leave
			 * directly.
			 */
			@Override
			public void onBackPressed() 
			{
				if(_GalleryStickersOn )
				{
					_StickersGallery.setVisibility(View.INVISIBLE);
					_GalleryStickersOn = false;
					back_clicked = false; 
				}
				else if (!_DecorationsSaved)
				{  
					back_clicked = false; 
					CustomDialog cdd=new CustomDialog(this, this);
					cdd.show();
				} 
				else 
				{
				    super.onBackPressed();
				}
            }

		@Override
		public void onGetText(String text, boolean color) 
		{
			addCustomText(text, color);	
		}
		
		/**
		 * Frees the scaled photo's pixels; after this the bitmap can no longer be drawn.
		 */
		@Override
	    protected void onDestroy()
	    {
			//Destroying last previous bitmap image in memory
			if(scaledPhoto != null)
				scaledPhoto.recycle();
			System.gc();
			finish();
			super.onDestroy();
			 	 	
	    }
		
		@Override
	    protected void onStart()
	    {
			super.onStart();
	    }  
	
	 @Override
	    protected void onStop()
	    {    
	    	// Passes the stop event to AdHelper before the superclass handles it.
	    	AdHelper.getInstance(this).onStop();
	    	
	    	super.onStop();
	    }
	 
	 @Override
	 public void onConfigurationChanged( Configuration newConfig )
	 {
	     super.onConfigurationChanged( newConfig );
	     
	 }
}
