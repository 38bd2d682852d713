/*
 * Static helpers for runtime permissions and for probing whether the microphone and camera can
 * actually be used. permissionCheck and permissionRequest go through the support library's
 * ContextCompat and ActivityCompat; permissionRequest asks the system only when the permission is
 * missing and no rationale is due, and otherwise just logs. checkAudioPermission and
 * checkCameraPermission open the real device, try to start it and release it, treating failure as
 * no permission. The audio settings are shared mutable statics, and every checkAudioPermission
 * call overwrites bufferSizeInBytes.
 */
package com.selrilia.home.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionUtil {

    public static boolean isMNC(){
        // True on Android 6.0 (API 23) and later, where dangerous permissions are granted at run
        // time.
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M;
    }

    /**
     * 检查指定的权限
     *
     * @return true：授权
     */
    public static boolean permissionCheck(Context context, String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(context,
                permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED ? true : false;
    }


    /**
     * 请求权限
     */
    @SuppressLint("NewApi")
    public static void permissionRequest(Activity context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, only a log line is written and no dialog appears; a real
            // request reports back to the activity's onRequestPermissionsResult with requestCode.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    permission)) {
                Log.e("JNI", "shouldShowRequestPermissionRationale:" + permission);
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{permission},
                        requestCode);
                Log.e("JNI", "requestPermissions:" + permission);
            }
        }
    }

    //录音参数，用于测试录音是否可用
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO; //双声道
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT; //量化位数
    public static int bufferSizeInBytes = 0;

    public static boolean checkAudioPermission() {
        // The smallest buffer the device accepts for 44100 Hz, stereo, 16-bit PCM.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try {
            // Without the permission, startRecording may throw or may simply not start; both cases
            // are judged by the state check below.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 3 is AudioRecord.RECORDSTATE_RECORDING; any other state counts as no permission, and the
        // recorder is released on both paths.
        if (audioRecord.getRecordingState() != 3) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
        }
        return true;
    }

    public static boolean checkCameraPermission() {
        Camera mCamera = null;
        boolean result = false;
        try {
            // Opening the camera, reading and writing its parameters and starting a preview must
            // all succeed for result to become true; any exception lands in the catch.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            mCamera.startPreview();
            mCamera.release();
            if (mCamera != null) {
                result = true;
            }
        } catch (Exception e) {
            //摄像头无法使用，视为无权限
            if (mCamera != null) {
                mCamera.release();
            }
        }

        return result;
    }
}
