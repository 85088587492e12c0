/*
 * Turns a series of back-camera shots into a checked photo set and, in stitch mode, a stitched
 * image, all stored in one folder per session. onCreate reads the launch JSON into config, builds
 * the views and the accelerometer listener, then asks for the camera permission, and only after
 * that does bindCameraUseCases attach CameraX to the hand-driven lifecycleRegistry. A shutter
 * press snapshots the device angles and calls takePicture; the returned bytes go through
 * processPhoto, then savePhoto on a background thread, where the classifiers grade the image, then
 * handleTakenPhoto and finally SavePhotoTask on the UI thread. photoList, the bitmaps and the
 * takingPhoto flag are shared along that whole path, and retakePhoto and handleBack undo it.
 */
package com.dalvonix.stitch.client;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.common.util.concurrent.ListenableFuture;
import com.dalvonix.stitch.client.view.CoincideAreaView;
import com.dalvonix.stitch.client.view.FocusImageView;

import app.download.ErrorLogger;
import app.download.FileUtils;
import app.download.ImageStitcher;
import app.imagemodel.BlurClassifier;
import app.imagemodel.BrightClassifier;
import app.imagemodel.TiltClassifier;
import app.ui.AlertMessageDialog;
import app.ui.ButtonClickListener;
import app.ui.ProgressDialog;
import classify.SortKeyItem;
import config.CameraConfig;
import config.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Portrait-only camera screen that takes a series of photos into a per-session folder, checks each
 * one with the blur, brightness and tilt classifiers and the device angle, and in stitch mode
 * stitches them into stitch.jpg. It extends plain Activity and implements LifecycleOwner
 * itself, so the lifecycle events it forwards are what start and stop the CameraX use cases bound
 * to it.
 */
public class StitchingCameraActivity extends Activity implements LifecycleOwner, View.OnClickListener{

    /**
     * Filled once in onCreate from the "data" extra; every later step reads its limits, thresholds
     * and mode flags from here.
     */
    CameraConfig config;
    /**
     * Pixel width passed to decodeScaled for the full-size photo that is saved to disk; the
     * preview copy uses 640 instead.
     */
    int targetWidth = 1080;

    TextView addCoincideTip,reduceCoincideTip,nextTakeTip;
    /**
     * rootPath is the session folder ending in "/", and stitchPath is the stitch.jpg inside it;
     * both are fixed in onCreate.
     */
    String rootPath,stitchPath;


    /**
     * Owned by this activity; each lifecycle callback below forwards its event here, and CameraX
     * starts and stops the bound use cases from it.
     */
    private LifecycleRegistry lifecycleRegistry;

    ImageView flashSwitchView;//闪光灯开关
    /**
     * Current ImageCapture flash mode; the flash button cycles it, and bindCameraUseCases copies
     * it into the builder.
     */
    int flashMode=ImageCapture.FLASH_MODE_AUTO;
    TextView scaleRatioText;

    PreviewView previewView;
    FocusImageView focusImageView;
    CoincideAreaView coincideAreaView;


    ImageView takePhotoButton;//拍照按钮

    ImageView stitchImageView;//拼接图
    ImageView currentPictureView;//当前图
    TextView picNumText;


    TextView retakeButton;//重拍按钮
    TextView usePhotoButton;//”使用照片“按钮
    /**
     * Photos accepted in this session, in shooting order; its size is checked against the max
     * count, and the last entry is what retakePhoto removes.
     */
    ArrayList<ImageItem> photoList=new ArrayList<>();
    /**
     * Return code of the last stitchImages call; retakePhoto treats 0 as success.
     */
    int stitchResult;
    /**
     * thumbBitmap is the 100x100 thumbnail, stitchBitmap the decoded stitch image, and photoBitmap
     * the full-width decode of the newest shot that gets saved and watermarked.
     */
    Bitmap thumbBitmap;
    Bitmap stitchBitmap;
    Bitmap photoBitmap;
    /**
     * The 640-wide decode of the newest shot, used only as the 224x224 classifier input.
     */
    private Bitmap previewBitmap;//预览图
    Camera camera;
    /**
     * Null until bindCameraUseCases has run, so the shutter and flash handlers both check it
     * first.
     */
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;
    // Runs FrameAnalyzer; shut down in onDestroy.
    private final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    private Preview preview;


    /**
     * Reused for every dialog shown here; each new dialog replaces the reference, and the button
     * callbacks dismiss whatever it holds at that moment.
     */
    private AlertMessageDialog hintDialog;


    /**
     * Disabled and set to null while a shot is in progress; enableOrientationListener rebuilds it
     * when shooting may start again.
     */
    private RotationListener orientationListener;


    /**
     * Copies of pitchAngle and rollAngle taken at the shutter press, so savePhoto grades the angle
     * the phone had when the photo was taken.
     */
    private int verticalAngle;
    private int horizontalAngle;
    /**
     * rotationDegrees is used to counter-rotate the thumbnail and flash icons, and rotationOffset
     * is added to the EXIF rotation when the shot is decoded.
     */
    int rotationDegrees=0;
    int rotationOffset = 0;



    /**
     * Set on a shutter press and cleared when the shot is added, refused, failed or retaken.
     */
    boolean takingPhoto=false;//点击拍照过程中为true


    /**
     * shotTime is stamped at the shutter press and lastSaveTime after each save (and in onCreate),
     * so their difference is the gap put into the file name.
     */
    private long shotTime ;
    private long lastSaveTime;
    /**
     * Incremented before use in savePhoto, so the first file gets index 001.
     */
    private int photoIndex;





    /**
     * Created lazily by showProgress and set to null again by dismissProgress.
     */
    private ProgressDialog progressDialog;
    Handler handler;


    private SensorManager sensorManager;
    /**
     * True only when an accelerometer listener was registered; savePhoto writes "000" as the angle
     * part of the name when it is false.
     */
    private boolean hasAccelerometer;
    /**
     * Read at the shutter press into horizontalAngle and verticalAngle.
     */
    double rollAngle;
    double pitchAngle;

    /**
     * Builds the screen in a fixed order: window and layout, lifecycle, config, session folder,
     * views, gesture and sensor listeners, and the camera permission request last, so config and
     * the views already exist when binding starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These four window calls let the layout draw under a transparent status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.camera_continue_x);
        ErrorLogger.appendLog(getApplicationContext(),"start-------------------------------------------");
        // The registry starts in CREATED here; onStart and onResume move it on, and CameraX binds
        // against it.
        lifecycleRegistry=new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Built with this activity as its argument; the handler's own class decides which messages
        // it handles.
        handler=new StitchHandler(this);

        config=new CameraConfig();
        // With no extra, or with text that is not JSON, both parses below fail and are caught, so
        // config keeps the values its constructor gave.
        String data=getIntent().getStringExtra("data");
        // the secret key is masked before the data goes to the log
        String loggedData=data;
        // This first parse only builds the text for the log; if it fails, loggedData keeps the raw
        // string.
        try{
            JSONObject masked=new JSONObject(data);
            if(masked.has("secret_key")) masked.put("secret_key","***");
            loggedData=masked.toString();
        }catch (Exception ex){}
        ErrorLogger.appendLog(getApplicationContext(),"receive data:"+loggedData);
        try {
            JSONObject json=new JSONObject(data);
            config.setTaskId(json.optString("taskId"));
            // optString gives "" for a missing key, so the empty branch covers an absent value,
            // and the parse covers text that is not a number.
            String maximumNumber=json.optString("maximumNumber");
            int maxNumber;
            if(maximumNumber!=null && maximumNumber.length()!=0){
                try{
                    maxNumber=Integer.parseInt(maximumNumber.trim());
                }catch (Exception ex){
                    maxNumber=5;
                }
            }else{
                maxNumber=5;
            }
            // Any count outside 1..10 falls back to 5, e.g. "12" parses to 12 and becomes 5, "abc"
            // fails to parse and becomes 5, while " 3 " is trimmed and kept as 3.
            config.setMaxPhotoCount(maxNumber>=1 && maxNumber<=10?maxNumber:5);
            // Only the exact string "true" turns a flag on; "TRUE", "1" or a missing key leave it
            // off.
            config.setModelInspection("true".equals(json.optString("isModelInspection")));
            config.setStitchMode("true".equals(json.optString("isQualityInspection")));
            config.setBrightnessAccuracy(json.optString("brightnessAccuracy"));
            config.setBlurAccuracy(json.optString("blurAccuracy"));
            config.setTiltAccuracy(json.optString("tiltAccuracy"));
            // Parsed the same way as the count: "75" stays 75, while "95", "-5" or text that is
            // not a number become 60.
            String rollAngleText=json.optString("rollAngle");
            float rollThreshold;
            if(rollAngleText!=null && rollAngleText.length()!=0){
                try{
                    rollThreshold=Float.parseFloat(rollAngleText.trim());
                }catch (Exception ex){
                    rollThreshold=60f;
                }
            }else{
                rollThreshold=60f;
            }
            config.setRollAngle(rollThreshold<0f || rollThreshold>90f?60f:rollThreshold);
            config.setForceSubmission("true".equals(json.optString("isForceSubmission")));
            config.setWatermark(json.optString("imageWatermark"));
            config.setClientId(json.optString("client_id"));
            config.setSecretKey(json.optString("secret_key"));
        }catch (Exception ex){
            ErrorLogger.appendLog(StitchingCameraActivity.this,"qincecamera receive data ex:"+ex.getMessage());
        }


        // A millisecond timestamp gives each launch its own folder, which handleBack deletes and
        // retakePhoto empties when the last photo goes.
        rootPath= FileUtils.getStitchDir(this)+"data/"+System.currentTimeMillis()+"/";
        File fileRootPath=new File(rootPath);
        boolean issuc=true;
        // issuc keeps true when the folder already exists; it is logged and not checked again.
        if(!fileRootPath.exists()) issuc=fileRootPath.mkdirs();
        stitchPath=rootPath+"stitch.jpg";
        ErrorLogger.appendLog(getApplicationContext(),"rootpath:"+rootPath+"  issuc:"+issuc);
        // Caps the camera area at a 16:9 portrait height: a 1080-pixel-wide screen gives 1920, so
        // on a 1080x2340 screen the layout is set to 1920 tall, while on a 1080x1920 screen it is
        // left alone.
        int qualifiedHeight=getResources().getDisplayMetrics().widthPixels*16/9;
        if(qualifiedHeight<getResources().getDisplayMetrics().heightPixels){
            RelativeLayout cameraRlay= findViewById(R.id.cameraRlay);
            cameraRlay.getLayoutParams().height=qualifiedHeight;
        }

        ImageView backIv=findViewById(R.id.backiv);//返回按钮
        backIv.setOnClickListener(this);


        nextTakeTip= findViewById(R.id.nextTakeTip);
        reduceCoincideTip= findViewById(R.id.reduceCoincideTip);
        addCoincideTip= findViewById(R.id.addCoincideTip);

        flashSwitchView=findViewById(R.id.flashswitch);
        flashSwitchView.setOnClickListener(this);
        // Any starting value other than ON or OFF is reset to AUTO.
        if (flashMode == ImageCapture.FLASH_MODE_ON) flashSwitchView.setImageResource(R.drawable.camera_flash_switch_on);
        else if (flashMode == ImageCapture.FLASH_MODE_OFF) flashSwitchView.setImageResource(R.drawable.camera_flash_switch_off);
        else {
            // With the field's starting value of AUTO, this branch is the one taken at startup.
            flashMode = ImageCapture.FLASH_MODE_AUTO;
            flashSwitchView.setImageResource(R.drawable.camera_flash_switch_auto);
        }

        scaleRatioText= findViewById(R.id.scaleRatioTv);

        previewView = findViewById(R.id.cameraPreviewView);
        coincideAreaView= findViewById(R.id.coincideAreaView);
        // CoincideRatioListener gets this activity and reports back through it.
        coincideAreaView.setRatioListener(new CoincideRatioListener(this));

        focusImageView = findViewById(R.id.video_focusImageView);

        retakeButton=findViewById(R.id.retake);
        retakeButton.setOnClickListener(this);

        stitchImageView=findViewById(R.id.stitchIv);

        currentPictureView=findViewById(R.id.currentpicture);
        currentPictureView.setOnClickListener(this);
        picNumText=findViewById(R.id.picnum);


        takePhotoButton = findViewById(R.id.takePhoto);
        takePhotoButton.setOnClickListener(this);



        usePhotoButton=findViewById(R.id.usePhoto);
        usePhotoButton.setOnClickListener(this);


        // The stitch preview area is shown, and clickable, only in stitch mode.
        if(config.isStitchMode()){
            LinearLayout stitchAreaLay = findViewById(R.id.stitchAreaLay);
            stitchAreaLay.setVisibility(View.VISIBLE);
            stitchAreaLay.setOnClickListener(this);
        }

        //设置屏幕可缩放(外部缩放)
        PinchZoomListener onPinchZoomListener = new PinchZoomListener(this);
        FocusTapListener onFocusTapListener = new FocusTapListener(this);
        // Pinch-zoom and tap-to-focus on the preview both go through these two listener objects,
        // which hold this activity.
        ImageStitcher.bindTouchGestures(this,previewView, onPinchZoomListener, onFocusTapListener);

        // Starts orientation tracking before any shot; the shutter handler disables it again.
        enableOrientationListener();

        // The same registration is repeated in onResume; hasAccelerometer records whether a
        // default accelerometer existed and the listener was registered.
        if (sensorManager == null)
            sensorManager = (SensorManager) this
                    .getSystemService(Context.SENSOR_SERVICE);
        boolean accelerometerRegistered = false;
        if (sensorManager != null) {
            Sensor sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
                accelerometerRegistered = true;
            }
        }
        hasAccelerometer = accelerometerRegistered;
        // Starting point for the first photo's gap in its file name.
        lastSaveTime=System.currentTimeMillis();
        ErrorLogger.appendLog(StitchingCameraActivity.this,"type_accelerometer:"+hasAccelerometer);

        // Binding happens only once the permission is in hand, either right away or from
        // onRequestPermissionsResult.
        requestCameraPermission();
    }


    @Override
    protected void onPause() {
        // The sensor listener is removed before the activity pauses, and onResume registers it
        // again.
        if (sensorManager != null)
            sensorManager.unregisterListener(sensorListener);
        super.onPause();
        // Forwarding ON_PAUSE lets the camera use cases bound to this lifecycle react to the
        // pause.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RESUMED is set after super.onResume(), so the bound camera becomes active when the
        // activity is resumed.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // The registration from onCreate is repeated here, and hasAccelerometer is recomputed from
        // it.
        if (sensorManager == null)
            sensorManager = (SensorManager) this
                    .getSystemService(Context.SENSOR_SERVICE);
        boolean accelerometerRegistered = false;
        if (sensorManager != null) {
            Sensor sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
                accelerometerRegistered = true;
            }
        }
        hasAccelerometer = accelerometerRegistered;
    }

    /**
     * The listener object holds this activity; onCreate and onResume register it, and onPause
     * removes it.
     */
    private SensorEventListener sensorListener = new TiltSensorListener(this);




    /**
     * Static and given the activity, so a capture callback can hand over JPEG bytes; it decodes
     * two sizes and starts the save, and every failure path ends in the error dialog that re-arms
     * the shutter.
     */
    static void processPhoto(StitchingCameraActivity activity, byte[] bytes) {
        // Null or empty bytes mean no usable capture, so the save error dialog is shown.
        if (bytes==null || bytes.length==0) {
            ErrorLogger.appendLog(activity,"dealphoto data isnull:"+(bytes==null));
            activity.showSaveErrorDialog();
            return;
        }

        ErrorLogger.appendLog(activity,"dealphoto data length:"+bytes.length);
        // The EXIF rotation is read from the bytes, and rotationOffset is added to it, e.g. offset
        // 0 and EXIF 90 rotate the decode by 90 degrees.
        int rotate = ImageStitcher.readRotationDegrees(activity,bytes);
        // One options object is shared by both decodes and by the retry, so the retry raises
        // whatever inSampleSize the first attempt left.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(activity.rotationOffset + rotate);
        try {
            // The small copy is decoded first; if the large decode then runs out of memory, the
            // retry below keeps the small copy.
            activity.previewBitmap= ImageStitcher.decodeScaled(activity,options,bytes,matrix,640);
            activity.photoBitmap=ImageStitcher.decodeScaled(activity,options,bytes,matrix,activity.targetWidth);

            // Saving moves to a worker thread; the bitmaps are already assigned by now.
            activity.savePhotoAsync();
        } catch (OutOfMemoryError ex) {
            try {
                // Each retry raises the sample size by 2 (0 becomes 2), lowering the decode's
                // memory use; a second OutOfMemoryError gives up.
                options.inSampleSize += 2;
                ErrorLogger.appendLog(activity,"dealPhoto try again(OutOfMemoryError) inSampleSize:"+options.inSampleSize);
                if(activity.previewBitmap==null) activity.previewBitmap=ImageStitcher.decodeScaled(activity,options,bytes,matrix,640);
                activity.photoBitmap = ImageStitcher.decodeScaled(activity,options,bytes,matrix,activity.targetWidth);
                activity.savePhotoAsync();
            } catch (OutOfMemoryError ex1) {
                ErrorLogger.appendLog(activity,"dealPhoto give up(OutOfMemoryError)");
                activity.showSaveErrorDialog();
            }  catch (Exception ex2) {
                ErrorLogger.appendLog(activity,"dealPhoto ex2:"+ex2.getMessage());
                activity.showSaveErrorDialog();
            }
        } catch (Exception ex) {
            ErrorLogger.appendLog(activity.getApplicationContext(),"dealPhoto ex:"+ex.getMessage());
            activity.showSaveErrorDialog();
        }
    }





    /**
     * Called from onDestroy; the bitmaps are detached from views before recycle so no view keeps
     * drawing a recycled bitmap.
     */
    private void clearData(){
        try{
            if (orientationListener != null)
                orientationListener.disable();
            orientationListener = null;

            flashSwitchView.setImageBitmap(null);

            currentPictureView.setImageBitmap(null);
            // Each bitmap is checked for null and for isRecycled before recycle, and any exception
            // is only logged.
            if(thumbBitmap!=null && !thumbBitmap.isRecycled()) thumbBitmap.recycle();
            thumbBitmap =null;
            if(photoBitmap!=null && !photoBitmap.isRecycled()) photoBitmap.recycle();
            photoBitmap =null;


        }catch (Exception ex){
            ErrorLogger.appendLog(StitchingCameraActivity.this,"clearData ex:"+ex.getMessage());
        }
    }

    boolean isSaving=false;
    String pendingPath="";

    int prevRotation=-1;


    int trackedPhotoCount=0;

    Runnable hideZoomHintTask =new HideZoomHintTask(this);





    /**
     * Reuses a live listener and builds a new one only after it was nulled at the shutter; it is
     * enabled only when the device reports it can detect orientation.
     */
    void enableOrientationListener(){
        if(null == orientationListener){
            orientationListener = new RotationListener(this, this);
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }



    /**
     * Refuses a null photo with the error dialog; otherwise savePhoto runs on a new thread, so
     * everything UI-related below goes through runOnUiThread.
     */
    private  void savePhotoAsync(){
        if(photoBitmap==null){
            ErrorLogger.appendLog(getApplicationContext(),"savepic bitmap isnull");
            showSaveErrorDialog();
            return;
        }
        new Thread(() -> savePhoto()).start();

    }
    private void savePhoto(){
        // An empty path is the failure signal: every error below leaves path empty and ends in the
        // error dialog.
        String path="";
        try {
            StringBuilder filePathBuilder=new StringBuilder();
            SimpleDateFormat formatter= new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            // The name is built as root, timestamp, "_qincecamera", this fixed piece, then three
            // 3-character fields: index, seconds since the last save, and angle.
            filePathBuilder.append("_21");
            filePathBuilder.append(String.format("%03d",(++photoIndex)));
            // The gap in whole seconds is clamped to 0..999 to fit three digits, e.g. 12,500 ms
            // gives "012" and 1,500,000 ms gives "999".
            long diff=(shotTime-lastSaveTime)/1000;
            if(diff>999) diff=999;
            if(diff<0) diff=0;
            filePathBuilder.append(String.format("%03d",diff));

            // The angle field is a side digit and a two-digit value: a reading of -30 becomes
            // 90-30=60, giving "160", and a reading of 20 becomes 90-20=70, giving "270".
            // horizontalAngle itself is overwritten here, so the roll check below compares the
            // converted value.
            if(!hasAccelerometer){
                filePathBuilder.append("000");
            }else {
                if(horizontalAngle<0){
                    horizontalAngle=90+horizontalAngle;
                    filePathBuilder.append(String.format("%d%02d", 1, horizontalAngle));
                }else{
                    horizontalAngle=90-horizontalAngle;
                    filePathBuilder.append(String.format("%d%02d", 2, horizontalAngle));
                }
            }

            // Formatting the name with the save-time timestamp inserted in front, followed by
            // ".jpg", gives each file a distinct, time-ordered name.
            String dateStr=formatter.format(Calendar.getInstance().getTime());
            filePathBuilder.insert(0,rootPath+dateStr+"_"+"qincecamera");
            filePathBuilder.append(".jpg");
            path = filePathBuilder.toString();

            long start=System.currentTimeMillis();
            boolean ret= ImageStitcher.saveBitmap(photoBitmap, path);
            // lastSaveTime is stamped after the write, so the next photo's gap counts from the end
            // of this save.
            lastSaveTime=System.currentTimeMillis();
            ErrorLogger.appendLog(StitchingCameraActivity.this,"savePhoto spend time:"+(System.currentTimeMillis()-start));
            if(ret){
                File saved=new File(path);
                // A write that reports success but leaves an empty file counts as a failure, and
                // the empty file is deleted.
                if(saved.exists() && saved.length()==0){
                    ErrorLogger.appendLog(StitchingCameraActivity.this,"savePhoto length 0，delete "+path+"&&deleteResult:"+saved.delete());
                    ret=false;
                }
            }

            if(!ret) path="";

        }catch (Exception ex){
            ErrorLogger.appendLog(StitchingCameraActivity.this,"savePhoto fail ex:"+ex.getMessage());
            path="";
        }

        if (TextUtils.isEmpty(path)) {
            showSaveErrorDialog();
            return;
        }


        // The item keeps the full path and the name after the last "/"; its flags stay unset
        // unless model inspection fills them.
        final ImageItem newImageData = new ImageItem();
        newImageData.fileName = path.substring(path.lastIndexOf("/") + 1);
        newImageData.filePath = path;

        // The three checks below run only in model-inspection mode; each one sets its flag to "1"
        // for pass or "0" for fail, and leaves it unset when the classifier returns an unexpected
        // count.
        if(config.isModelInspection()){
            // The 640-wide preview is scaled onto a 224x224 canvas, so the input is squashed to
            // that square whatever the photo's shape.
            Bitmap inputBitmap= Bitmap.createBitmap(224,224, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(inputBitmap);
            canvas.drawBitmap(previewBitmap, null, new RectF(0, 0, 224, 224), null);
            // The square is copied once more with the same size and no matrix before it is handed
            // to the classifiers.
            inputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, 224, 224,null,true);

            //清晰度识别
            long process_start=System.currentTimeMillis();
            // The three classifiers are fetched with getInstance(this, true) here, and onDestroy
            // fetches them with false to release them.
            BlurClassifier blurClassifier= BlurClassifier.getInstance(this,true);
            ArrayList<SortKeyItem> blurResultList=blurClassifier.classify(inputBitmap);
            long process_end=System.currentTimeMillis();
            if(blurResultList!=null && blurResultList.size()==2){
                // After sorting, only the first entry's label and score decide the flag. A flag of
                // "1" needs label "0" and a score at least the blur accuracy's ratio: 0.45 for "2",
                // 0.25 for "1", 0.15 otherwise. If the classifier does not return exactly two
                // results, blurFlag is not assigned here.
                Collections.sort(blurResultList,new ResultSortComparator());

                double blurRatio;
                String blurAccuracy=config.getBlurAccuracy();
                if("2".equals(blurAccuracy)) blurRatio=0.45;
                else if("1".equals(blurAccuracy)) blurRatio=0.25;
                else blurRatio=0.15;

                // Worked case with blur accuracy "1" (0.25): a top result of label "0" at 0.30
                // gives flag "1", at 0.20 it gives "0", and any other top label gives "0" whatever
                // its score.
                boolean blurClear=(("0".equals(blurResultList.get(0).getLabel()) && blurResultList.get(0).getScore()>=blurRatio));
                if(blurClear) newImageData.blurFlag="1";
                else newImageData.blurFlag="0";

                ErrorLogger.appendLog(StitchingCameraActivity.this,"ai模糊度识别结果:"+blurResultList.get(0).getLabel()+"&&"+blurResultList.get(0).getScore()+" "+blurResultList.get(1).getLabel()+"&&"+blurResultList.get(1).getScore()+"  "+blurRatio+"   time:"+(process_end-process_start));
            }else {
                ErrorLogger.appendLog(StitchingCameraActivity.this, "ai模糊度识别失败 size:" + (blurResultList != null ? blurResultList.size() : ""));
            }


            //明亮度识别
            process_start=System.currentTimeMillis();
            BrightClassifier brightClassifier= BrightClassifier.getInstance(this,true);
            ArrayList<SortKeyItem> resultList=brightClassifier.classify(inputBitmap);
            process_end=System.currentTimeMillis();

            // Worked case with brightness accuracy "2" (0.5): a top result of label "0" at 0.6
            // passes; at 0.4 it fails, and the second and third scores then set darkSide.
            if(resultList!=null && resultList.size()==3){
                // Brightness needs exactly three results. It passes only when the top entry is
                // label "0" with a score at least 0.5, 0.3 or 0.15 (brightness accuracy "2", "1",
                // other).
                Collections.sort(resultList,new ResultSortComparator());

                double brightRatio;
                String brightAccuracy=config.getBrightnessAccuracy();
                if("2".equals(brightAccuracy)) brightRatio=0.5;
                else if("1".equals(brightAccuracy)) brightRatio=0.3;
                else brightRatio=0.15;

                boolean brightClear=(("0".equals(resultList.get(0).getLabel()) && resultList.get(0).getScore()>=brightRatio));
                if(brightClear) newImageData.brightFlag="1";
                else if(resultList.get(1).getScore()>=resultList.get(2).getScore()) {
                    newImageData.brightFlag="0";
                    darkSide=false;
                } else {
                    newImageData.brightFlag="0";
                    darkSide=true;
                }

                ErrorLogger.appendLog(StitchingCameraActivity.this,"ai明亮度识别结果:"+resultList.get(0).getLabel()+"&&"+resultList.get(0).getScore()+" "+resultList.get(1).getLabel()+"&&"+resultList.get(1).getScore()+" "+resultList.get(2).getLabel()+"&&"+resultList.get(2).getScore()+"  "+brightRatio+"   time:"+(process_end-process_start));
            }else {
                ErrorLogger.appendLog(StitchingCameraActivity.this, "ai明亮度识别失败 size:" + (resultList != null ? resultList.size() : ""));
            }

            //roll   qh zy
            boolean skip=(horizontalAngle<config.getRollAngle() || Math.abs(verticalAngle)<config.getRollAngle());
            // The photo fails the angle check when either snapshot is under the roll threshold,
            // e.g. with 60: a converted horizontal value of 70 and a vertical value of -80 pass,
            // while 50 fails. The tilt classifier runs only after a pass, and not at all when the
            // tilt accuracy is "10".
            if(skip) newImageData.tiltFlag="0";
            else newImageData.tiltFlag="1";
            ErrorLogger.appendLog(StitchingCameraActivity.this,"roll:qh="+horizontalAngle+" zy="+verticalAngle+" threshold："+config.getRollAngle()+" result:"+skip+"  tiltAccuracy:"+config.getTiltAccuracy());


            //倾斜度识别
            if(!skip && !"10".equals(config.getTiltAccuracy())){
                // When this classifier returns two results, its own decision replaces the "1" set
                // by the angle check.
                process_start=System.currentTimeMillis();
                TiltClassifier tiltClassifier= TiltClassifier.getInstance(this,true);
                ArrayList<SortKeyItem> tiltResultList=tiltClassifier.classify(inputBitmap);
                process_end=System.currentTimeMillis();

                if(tiltResultList!=null && tiltResultList.size()==2){

                    Collections.sort(tiltResultList,new ResultSortComparator());

                    // Tilt thresholds by accuracy: "2" gives 0.5, "1" gives 0.3, "0" gives 0.15,
                    // "3" gives 0.001, and any other value keeps 0.15.
                    double tiltRatio=0.15;
                    String tiltAccuracy=config.getTiltAccuracy();
                    if("2".equals(tiltAccuracy)) tiltRatio=0.50;
                    else if("1".equals(tiltAccuracy)) tiltRatio=0.3;
                    else if("0".equals(tiltAccuracy)) tiltRatio=0.15;
                    else if("3".equals(tiltAccuracy)) tiltRatio=0.001;
                    else if("10".equals(tiltAccuracy)) tiltRatio=0;

                    // With accuracy "1", a top label "0" scoring 0.35 gives "1", and 0.25 gives
                    // "0".
                    boolean tiltSkip=(("0".equals(tiltResultList.get(0).getLabel()) && tiltResultList.get(0).getScore()>=tiltRatio));
                    if(tiltSkip) newImageData.tiltFlag="1";
                    else newImageData.tiltFlag="0";

                    ErrorLogger.appendLog(StitchingCameraActivity.this,"ai倾斜度识别结果:"+tiltResultList.get(0).getLabel()+"&&"+tiltResultList.get(0).getScore()+" "+tiltResultList.get(1).getLabel()+"&&"+tiltResultList.get(1).getScore()+"  "+tiltRatio+"   time:"+(process_end-process_start));
                }else {
                    ErrorLogger.appendLog(StitchingCameraActivity.this, "ai倾斜度识别失败 size:" + (tiltResultList != null ? tiltResultList.size() : ""));
                }
            }

        }

        // Only one hint is shown, chosen by overwrite order, so a tilt failure beats a blur
        // failure, which beats a brightness failure. Unset flags give no hint and the photo goes
        // straight on.
        if(config.isModelInspection()){
            String hint=null;
            // darkSide picks which of the two brightness hints is shown.
            if("0".equals(newImageData.brightFlag)) hint=getString(darkSide?R.string.camera_lighthint:R.string.camera_darkhint);
            if("0".equals(newImageData.blurFlag)) hint=getString(R.string.camera_blurhint);
            if("0".equals(newImageData.tiltFlag)) hint=getString(R.string.camera_anglehint);
            if(!TextUtils.isEmpty(hint)){
                final String hintText=hint;
                // The dialog must be built on the UI thread because this method runs on the worker
                // thread from savePhotoAsync.
                runOnUiThread(() -> {
                    dismissProgress();
                    // Retake-required mode shows one button (button3, labelled retake); otherwise
                    // button1 keeps the photo and button2 retakes.
                    hintDialog = new AlertMessageDialog(this, hintText, config.isRetakeRequired()?1:2, v -> {
                        // Keeping the photo reopens progress and continues exactly like a photo
                        // with no hint, but now from the UI thread.
                        if (v.getId() == AlertMessageDialog.button1Id) {
                            hintDialog.dismiss();
                            showProgress(getString(R.string.camera_savehint));
                            handleTakenPhoto(newImageData);
                        } else if (v.getId() == AlertMessageDialog.button2Id || v.getId() == AlertMessageDialog.button3Id) {
                            // Discarding re-arms the shutter and orientation tracking and deletes
                            // the saved file; photoList was never touched, so nothing else has to
                            // be undone.
                            hintDialog.dismiss();
                            takePhotoButton.setEnabled(true);
                            takingPhoto=false;
                            enableOrientationListener();
                            new File(newImageData.filePath).delete();
                        }
                    });
                    if(config.isRetakeRequired()){
                        hintDialog.setButton3Label(getString(R.string.camera_retake));
                    }else{
                        hintDialog.setButton1Label(getString(R.string.camera_usephoto));
                        hintDialog.setButtonColor(Color.parseColor("#ff9008"),AlertMessageDialog.button1Id);
                        hintDialog.setButton2Label(getString(R.string.camera_retake));
                    }
                    hintDialog.show();
                });
                // The return stops the photo here; the dialog's keep button is then the only way
                // on to handleTakenPhoto.
                return;
            }
        }
        // Runs on the worker thread when no hint was needed.
        handleTakenPhoto(newImageData);
    }
    /**
     * Set only by the brightness check and read for the hint in the same savePhoto call.
     */
    private boolean darkSide=false;


    /**
     * Runs either on the save worker or, after a hint dialog, on the UI thread; it does the bitmap
     * work here and leaves list and view updates to SavePhotoTask on the UI thread.
     */
    private void handleTakenPhoto( ImageItem item){
        ErrorLogger.appendLog(getApplicationContext(),"takePhotoSuc tosave");
        // The watermark is written over the already-saved file at the same path, and only outside
        // stitch mode when a watermark is set.
        if (!config.isStitchMode() && !TextUtils.isEmpty(config.getWatermark()) ) {
            // drawWrappedText draws the watermark lines onto photoBitmap; a null result is logged
            // and the unmarked file is kept.
            ArrayList<String> desc = new ArrayList<>();
            desc.add(config.getWatermark());
            Bitmap watermark = ImageStitcher.drawWrappedText(photoBitmap, desc);
            if(watermark!=null){
                boolean suc=ImageStitcher.saveBitmap(watermark, item.filePath);
                ErrorLogger.appendLog(StitchingCameraActivity.this,"save watermark suc:"+suc);
            }else{
                ErrorLogger.appendLog(StitchingCameraActivity.this,"save watermark fail");
            }
        }
        //创建缩略图
        thumbBitmap = ThumbnailUtils.extractThumbnail(photoBitmap,100, 100);


        // The thumbnail is counter-rotated by the current UI rotation, e.g. 90 degrees rotates it
        // by -90, the same as the flash icon.
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotationDegrees);
        thumbBitmap=Bitmap.createBitmap(thumbBitmap, 0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight(), matrix, true);

        // SavePhotoTask gets the item and this activity, and it runs on the UI thread.
        runOnUiThread(new SavePhotoTask(StitchingCameraActivity.this,item));
    }


    /**
     * Asynchronous: the provider future's listener does the binding later on the main executor,
     * while the classifier update checks and authorization below run at once.
     */
    private void bindCameraUseCases(){
        ErrorLogger.appendLog(getApplicationContext(),"havepermission tobindusecase");
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                // All three use cases take the display rotation and 16:9, so preview, capture and
                // analysis frames share one framing.
                int rotation = previewView.getDisplay().getRotation();
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                preview = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_16_9).setTargetRotation(rotation).build();


                // Maximum-quality capture mode with the current flash mode; later flash changes go
                // through setFlashMode on this object.
                imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).setTargetAspectRatio(AspectRatio.RATIO_16_9).setTargetRotation(rotation).setFlashMode(flashMode).build();


                // KEEP_ONLY_LATEST with a depth of 1 drops older frames while FrameAnalyzer is
                // busy, so analysis never queues up.
                imageAnalysis = new ImageAnalysis.Builder()
                        .setTargetRotation(rotation)
                        .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setImageQueueDepth(1)
                        .build();


                // The analyzer runs on analysisExecutor, not on the main thread.
                imageAnalysis.setAnalyzer(analysisExecutor,new FrameAnalyzer(this));

                // Only the back lens is requested; a device without one fails the bind, and that
                // failure lands in the catch below.
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();

                // 绑定生命周期
                cameraProvider.unbindAll();
                // unbindAll runs just before this, so calling bindCameraUseCases again replaces
                // the old use cases instead of adding to them. The camera follows
                // lifecycleRegistry from here.
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture,imageAnalysis);
                preview.setSurfaceProvider(previewView.getSurfaceProvider());



            } catch (Exception e) {
                ErrorLogger.appendLog(getApplicationContext(),"bindCameraUseCases ex:"+e.getMessage());
            }
        }, ContextCompat.getMainExecutor(this));

        // Each classifier is asked to check for an update with this activity as its argument.
        BlurClassifier.checkUpdate(this);
        BrightClassifier.checkUpdate(this);
        TiltClassifier.checkUpdate(this);

        // Called with the endpoint and label from config.
        ImageStitcher.authorize(this,config.getEndpoint(),config.getLabel());


    }

    /**
     * Safe to call from any thread, since the dialog is built on the UI thread; its single button
     * is the only path that re-arms the shutter after a failed capture or save.
     */
    final void showSaveErrorDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                // Type 1 is a single-button dialog, and its button is button3.
                hintDialog = new AlertMessageDialog(StitchingCameraActivity.this, getString(R.string.camera_saveerror), 1, new ButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing it restores orientation tracking, re-enables the shutter and
                        // clears takingPhoto, so the user can shoot again.
                        if (v.getId() == AlertMessageDialog.button3Id) {
                            hintDialog.dismiss();
                            enableOrientationListener();
                            takePhotoButton.setEnabled(true);
                            takingPhoto=false;
                        }
                    }
                });
                hintDialog.show();
            }
        });
    }

    /**
     * Routing back through handleBack means a press with photos taken asks for confirmation before
     * the session is dropped.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }


    /**
     * This removes the newest photo and its files. If photos remain, the last one is reloaded to
     * rebuild the thumbnail, and in stitch mode the stitch is redone; with one photo left,
     * that photo is shown without stitching.
     */
    void retakePhoto(){
        // The button is disabled while the rebuild runs and enabled again at the end, whichever
        // branch was taken.
        retakeButton.setEnabled(false);
        if(photoList.size()>0){
            // Both files of the last item are deleted, the photo at filePath and the file at path,
            // before the item leaves the list.
            ImageItem item = photoList.get(photoList.size()-1);
            if(item.filePath!=null) new File(item.filePath).delete();
            if(item.path!=null) new File(item.path).delete();
            photoList.remove(item);
            // With two or more photos before the retake, the new last photo is decoded again from
            // disk, because photoBitmap held the deleted one.
            if(photoList.size()>0){
                item = photoList.get(photoList.size()-1);
                photoBitmap= BitmapFactory.decodeFile(item.filePath);
                thumbBitmap = ThumbnailUtils.extractThumbnail(photoBitmap,100, 100);
                Matrix matrix = new Matrix();
                matrix.postRotate(-rotationDegrees);
                thumbBitmap=Bitmap.createBitmap(thumbBitmap, 0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight(), matrix, true);

                // The stitch bitmap comes from the item's path field when set; the shown stitch
                // view is refreshed separately below.
                if(!TextUtils.isEmpty(item.path)) stitchBitmap= BitmapFactory.decodeFile(item.path);
                if(config.isStitchMode()){
                    // One photo left means nothing to stitch, so that photo is shown as-is, e.g. 3
                    // photos retaken to 2 restitch, while 2 retaken to 1 just show the single
                    // photo.
                    if(photoList.size()==1) stitchImageView.setImageBitmap(ImageStitcher.scaleBitmapByWidth(photoBitmap));
                    else{
                        // The stitch is rebuilt from the remaining list into stitchPath; on
                        // failure the old image stays in the view and only a log line is written.
                        stitchResult=ImageStitcher.stitchImages(StitchingCameraActivity.this,photoList, stitchPath);
                        if(stitchResult!=0){
                            ErrorLogger.appendLog(StitchingCameraActivity.this,"reTakePhoto 拼接失败");
                        }else{
                            ErrorLogger.appendLog(StitchingCameraActivity.this,"reTakePhoto 重新放置拼接图");
                            stitchImageView.setImageBitmap(ImageStitcher.scaleBitmapByWidth(BitmapFactory.decodeFile(stitchPath)));
                        }
                    }

                }else{
                    // Outside stitch mode the counter is refreshed, e.g. 2 of a maximum 5 shows
                    // "2/5".
                    currentPictureView.setImageBitmap(thumbBitmap);
                    picNumText.setText(photoList.size() + "/" + config.getMaxPhotoCount());
                }
            }
            else{
                // The last photo is gone, so the session folder is emptied and the screen returns
                // to its first-shot state: tips and buttons hidden, shutter re-armed, bitmaps
                // dropped.
                ImageStitcher.deleteFiles(new File(rootPath),false);
                photoList.clear();
                retakeButton.setVisibility(View.GONE);
                usePhotoButton.setVisibility(View.GONE);
                coincideAreaView.setVisibility(View.GONE);

                nextTakeTip.setVisibility(View.GONE);
                reduceCoincideTip.setVisibility(View.GONE);
                addCoincideTip.setVisibility(View.GONE);

                takePhotoButton.setEnabled(true);
                takingPhoto=false;

                stitchImageView.setImageBitmap(null);

                currentPictureView.setImageBitmap(null);
                currentPictureView.setVisibility(View.GONE);
                picNumText.setVisibility(View.GONE);
                picNumText.setText("");

                thumbBitmap =null;
                photoBitmap=null;
                previewBitmap=null;
                stitchBitmap=null;
            }

        }
        retakeButton.setEnabled(true);
    }




    /**
     * Called by SavePhotoTask once a photo is added: the capture is over, so the shutter state and
     * the preview tracking (skipped while takingPhoto) resume.
     */
    void resumeCameraAfterCapture() {
        // Only the flag is reset here; the shutter button itself is re-enabled elsewhere.
        takingPhoto=false;
    }

    public final void dismissProgress() {
        try {
            // The field is cleared only after a dismiss, so a dialog that is not showing is kept
            // for showProgress to reuse; exceptions from dismiss are ignored.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (final Exception ex) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Orientation tracking is switched on again when a launched activity returns a result.
        enableOrientationListener();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // The registry is what CameraX observes, so it must stay the same object for the
        // activity's whole life.
        return lifecycleRegistry;
    }


    private void handleBack(){
        // Photos taken means a confirm dialog first; with none, the session folder is deleted and
        // the activity finishes at once.
        if(photoList.size()>0){
            hintDialog = new AlertMessageDialog(this, getString(R.string.camera_exithint), 2, new ButtonClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == AlertMessageDialog.button1Id) {
                        hintDialog.dismiss();
                        ErrorLogger.appendLog(StitchingCameraActivity.this,"back(dialog ok) no data");
                        // Confirming deletes the whole session folder with every photo and the
                        // stitch, and finishes with RESULT_CANCELED.
                        FileUtils.deleteRecursively(new File(rootPath));
                        StitchingCameraActivity.this.setResult(RESULT_CANCELED);
                        StitchingCameraActivity.this.finish();
                    } else if (v.getId() == AlertMessageDialog.button2Id) {
                        hintDialog.dismiss();
                    }
                }
            });
            hintDialog.setButtonColor(Color.parseColor("#ff9008"),AlertMessageDialog.button1Id);
            hintDialog.show();
        }else{
            // With no photos the folder holds nothing worth keeping, so it is removed without
            // asking.
            ErrorLogger.appendLog(StitchingCameraActivity.this,"back no data");
            FileUtils.deleteRecursively(new File(rootPath));
            StitchingCameraActivity.this.setResult(RESULT_CANCELED);
            StitchingCameraActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // DESTROYED is set after super.onDestroy(), which ends anything still bound to this
            // lifecycle before the executor is shut down.
            super.onDestroy();
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            // shutdown lets a running analysis finish, and no new frames are accepted.
            analysisExecutor.shutdown();
            // Classifier instances are fetched with false here and released, after the camera
            // stops feeding the analyzer.
            BlurClassifier.getInstance(this,false).release();
            BrightClassifier.getInstance(this,false).release();
            TiltClassifier.getInstance(this,false).release();
            // clearData runs last and catches its own errors; anything else thrown here is
            // swallowed by the outer catch.
            clearData();
        }catch (Exception ex){

        }
    }



    /**
     * Request code matched in onRequestPermissionsResult to pick out this permission's answer.
     */
    static final int REQUEST_CAMERA_PERMISSION = 49;
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(StitchingCameraActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StitchingCameraActivity.this,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }else {
            // The permission is already held, so binding is posted 100 ms later on a Handler tied
            // to the current (main) thread's looper instead of running inside onCreate.
            new Handler().postDelayed(StitchingCameraActivity.this::bindCameraUseCases,100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes fall through with no action.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, which can come from a cancelled request, counts as a denial:
            // a toast, then the same exit path as the back button.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(StitchingCameraActivity.this::bindCameraUseCases,100);
            } else {
                Toast.makeText(StitchingCameraActivity.this,getString(R.string.camera_permissionhint),Toast.LENGTH_SHORT).show();
                // With no photos yet, handleBack deletes the session folder and finishes.
                handleBack();
            }
        }
    }


    /**
     * Stitch mode needs at least two photos before they can be stitched and used.
     */
    private void onUsePhoto(){
        if(config.isStitchMode()){
            // A single photo in stitch mode gets a one-button hint, and the use-photo flow does
            // not start.
            if(photoList.size()<2){
                hintDialog = new AlertMessageDialog(this, getString(R.string.camera_stitch_takehint), 1, v -> {
                        if (v.getId() == AlertMessageDialog.button3Id) {
                            hintDialog.dismiss();
                        }
                });
                hintDialog.setButtonText(getString(R.string.igotit));
                hintDialog.setButtonColor(Color.parseColor("#ff9008"),AlertMessageDialog.button3Id);
                hintDialog.show();
                return;
            }
        }
        // The progress dialog is shown on the UI thread first; UsePhotoThread then does the rest
        // off it.
        ErrorLogger.appendLog(StitchingCameraActivity.this,"click usephoto start");
        showProgress(getString(R.string.camera_dataprocess));
        new UsePhotoThread(StitchingCameraActivity.this).start();
    }



    @Override
    public void onClick(View view) {
        // Each click is routed by view id; ids not listed here do nothing.
        if(view.getId()==R.id.backiv){
            handleBack();
        }else if(view.getId()==R.id.flashswitch){
            // The flash button cycles AUTO, ON, OFF and back to AUTO, and picks the matching icon
            // for the next mode.
            int nextMode =ImageCapture.FLASH_MODE_OFF;
            Resources res=getResources();

            Bitmap btp=null;
            if (flashMode == ImageCapture.FLASH_MODE_AUTO) {
                nextMode =ImageCapture.FLASH_MODE_ON;
                btp = BitmapFactory.decodeResource(res, R.drawable.camera_flash_switch_on);
            }else if(flashMode ==ImageCapture.FLASH_MODE_ON){
                nextMode =ImageCapture.FLASH_MODE_OFF;
                btp = BitmapFactory.decodeResource(res, R.drawable.camera_flash_switch_off);
            }else{
                nextMode =ImageCapture.FLASH_MODE_AUTO;
                btp = BitmapFactory.decodeResource(res, R.drawable.camera_flash_switch_auto);
            }

            // The icon is rotated by -rotationDegrees, the same counter-rotation as the thumbnail.
            Matrix matrix=new Matrix();
            matrix.postRotate(-rotationDegrees);

            btp=Bitmap.createBitmap(btp, 0, 0, btp.getWidth(), btp.getHeight(), matrix, true);
            flashSwitchView.setImageBitmap(btp);

            // Before the camera is bound only the field changes, and bindCameraUseCases reads it
            // when it builds ImageCapture.
            if(imageCapture!=null) imageCapture.setFlashMode(nextMode);
            flashMode =nextMode;
        }else if(view.getId()==R.id.retake){

            // Retake deletes the newest photo, so the user must confirm in a two-button dialog
            // first.
            hintDialog = new AlertMessageDialog(this, getString(R.string.camera_delhint), 2, v -> {
                if (v.getId() == AlertMessageDialog.button1Id) {
                    hintDialog.dismiss();
                    retakePhoto();
                } else if (v.getId() == AlertMessageDialog.button2Id) {
                    hintDialog.dismiss();
                }
            });
            hintDialog.setButtonColor(Color.parseColor("#ff9008"),AlertMessageDialog.button1Id);
            hintDialog.show();
        }else if(view.getId()==R.id.currentpicture){
            // The whole photoList is passed as the "imageUrls" extra, so ImageItem must be
            // serializable for putExtra.
            Intent intent = new Intent(this,AIPreviewActivity.class);
            intent.putExtra("imageUrls", photoList);
            startActivity(intent);
        }else if(view.getId()==R.id.takePhoto){
            // Until bindCameraUseCases has built imageCapture there is nothing to take.
            if (imageCapture == null)
                return;
            // The button is disabled before the capture starts, and takingPhoto is set, so a
            // second press cannot start another shot.
            takePhotoButton.setEnabled(false);

            takingPhoto=true;
            // config.getMaxPhotoCount() is the photo limit; once photoList reaches it, capture is
            // refused.
            if(config.getMaxPhotoCount()-photoList.size()>0){
                // Worked case: with a maximum of 5 and 4 photos, 5-4=1 allows a shot; with 5
                // photos, 0 refuses it with a toast and re-arms the button.
                showProgress(getString(R.string.camera_savehint));
                // Orientation tracking stops for the whole capture, so the UI rotation stays fixed
                // until a dialog or the next shot turns it back on.
                if (orientationListener != null)
                    orientationListener.disable();
                orientationListener = null;
                // The angles are frozen now, before the capture, so savePhoto judges the pose at
                // the press and not at the later save.
                horizontalAngle= (int) rollAngle;
                verticalAngle= (int) pitchAngle;
                // The press time is recorded here; savePhoto measures the gap from the last save
                // to this moment.
                shotTime = System.currentTimeMillis();
                // The callback runs on the main executor and holds this activity.
                imageCapture.takePicture(ContextCompat.getMainExecutor(this),new CaptureCallback(this));
            }else{
                Toast.makeText(this,getString(R.string.camera_savelimit),Toast.LENGTH_SHORT).show();
                takePhotoButton.setEnabled(true);
                takingPhoto=false;
            }

        }else if(view.getId()==R.id.usePhoto){
            onUsePhoto();
        }else if(view.getId()==R.id.stitchAreaLay){
            // One photo opens the preview on the list itself; two or more open it on a single item
            // pointing at stitch.jpg; with none, nothing opens.
            Intent intent;
            ArrayList intentlist = null;
            if(photoList.size()==1){
                intent = new Intent(this,AIPreviewActivity.class);
                // The list object itself is put in the intent.
                intentlist=photoList;
            }else if(photoList.size()>1){
                intent = new Intent(this,AIPreviewActivity.class);

                intentlist=new ArrayList();
                ImageItem item = new ImageItem();
                item.filePath=stitchPath;
                intentlist.add(item);
            }else{
                return;
            }
            intent.putExtra("imageUrls", intentlist);
            startActivity(intent);
        }
    }




    /**
     * Only one progress dialog is kept: it is made on first use, its message is replaced on later
     * calls, and it is shown only when not already showing.
     */
    final public void showProgress(String str) {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(StitchingCameraActivity.this);
        }
        progressDialog.setMessage(str);
        if (!progressDialog.isShowing()) {
            progressDialog.showDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // STARTED is set after super.onStart(), so the preview can run once the activity is
        // visible.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // ON_STOP is forwarded so the bound camera use cases stop while the activity is hidden.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }



}
