/*
 * Lets the user pick a gallery image and crop it to a circle for a home picture. The gallery
 * picker opens as soon as the activity is created, and cancelling it closes the activity. A picked
 * image is decoded from its file path into a crop view with a square frame. The crop button hands
 * a 500x500 circular bitmap to NewHomeMainPage through a static field and finishes with RESULT_OK.
 * The aspect ratio fields are saved and restored with the instance state.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;

public class NewHomeCropImage extends Activity {
	ZwaveShareData shareData = ZwaveShareData.instance();
	CropImageView cropImageView ;
	String picturePath;
	/**
	 * Holds the decoded full picture until crop is pressed, and then the cropped result. Null
	 * means no picture has been loaded yet.
	 */
	Bitmap croppedImage;
	
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	/**
	 * Both sides use 10, so the crop frame is square.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private static final int ROTATE_NINETY_DEGREES = 90;
	private static final int ON_TOUCH = 1;
	
	
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
		outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// getInt returns 0 for a missing key, so both fields become 0 if the saved state lacks
		// them.
		mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
		
		
	}
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

               // From Gallery
                Intent galleryIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picker starts before the layout is set, and its result, request code 15,
                // arrives once the layout and crop view exist.
                startActivityForResult(galleryIntent, 15);
        
        
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        
        setContentView(R.layout.new_home_crop_page);
        // The crash handler is installed only when SplashScreen.disable_chash_handle is false.
        if (SplashScreen.disable_chash_handle == false) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
        
        
        Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        Typeface tf = AppUtils.getTypefaceByCustom(getAssets());
        ViewGroup viewGroup = (ViewGroup)findViewById(R.id.mylayout);

        setFont(viewGroup,tf);
        
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        
        // A fixed 10:10 ratio keeps the crop frame square whatever the picture's shape.
        cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        
        final Button Button_crop = (Button) findViewById(R.id.Button_crop);
        Button_crop.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	// A tap before any picture is decoded does nothing.
            	if (croppedImage == null) {
            		return;
            	}
            	croppedImage = cropImageView.getCroppedCircleImage();
  				// The circular crop is always scaled to 500x500 with filtering. For example, a
  				// 300x300 crop is enlarged and a 1200x1200 crop is reduced.
  				croppedImage = Bitmap.createScaledBitmap(croppedImage, 500, 500, true);
  				// The result intent is empty, and the bitmap reaches the caller only through this
  				// static field.
  				NewHomeMainPage.cropBitmap_new = croppedImage;
  				Intent returnIntent = new Intent();
  				NewHomeCropImage.this.setResult(RESULT_OK,returnIntent);
  				NewHomeCropImage.this.finish();
             }
        });

        final Button back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	 NewHomeCropImage.this.finish();
             }
        });
        
    }
	
	/**
	 * Applies the font to every TextView at any depth by recursing into nested ViewGroups.
	 * EditText and Button are both TextView subclasses, so one cast covers all three checks.
	 */
	public void setFont(ViewGroup group, Typeface font) {
    int count = group.getChildCount();
    View v;
    for(int i = 0; i < count; i++) {
        v = group.getChildAt(i);
        if(v instanceof TextView || v instanceof EditText || v instanceof Button ) {
            ((TextView)v).setTypeface(font);
        } else if(v instanceof ViewGroup)
            setFont((ViewGroup)v, font);
    }
}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
            case 15:
                    // A cancelled pick, or one with no data, finishes the activity with no result
                    // set.
                    if (resultCode == RESULT_OK && data != null) {

                                    Uri selectedImageUri = data.getData();
                                    // The MediaStore DATA column gives the file path used for
                                    // decoding.
                                    String[] projection = { MediaStore.Images.Media.DATA };

                                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null,
                                                    null);
                                    picturePath = null;
                                    if (cursor != null) {
                                            int columnIndex = cursor.getColumnIndex(projection[0]);
                                            // If the provider lacks the DATA column, or the cursor
                                            // is empty, picturePath stays null and nothing is
                                            // loaded.
                                            if (columnIndex != -1 && cursor.moveToFirst()) {
                                                    picturePath = cursor.getString(columnIndex);
                                            }
                                            cursor.close();
                                    }

                                try {
									if (picturePath != null) {
										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inDither = false;
										options.inPurgeable = true;
										// inScaled false decodes the file at its own pixel size,
										// without density scaling.
										options.inScaled = false;
										
										File file =  new File(picturePath);
										// A picture is loaded only if its file exists and none is
										// loaded yet, so a later pick does not replace one already
										// shown.
										if (file.exists() && croppedImage == null){
											croppedImage = BitmapFactory.decodeFile(picturePath, options);
											cropImageView.setImageBitmap(croppedImage);
										}
										
										
									}
								} catch (OutOfMemoryError e) {
								}
                    } else {
                            finish();
                    }
                    break;
    }

}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

}
