/*
 * Plays one video file, a.mp4 from the root of external storage, as soon as the view is created,
 * with a standard media controller. The file is read directly from disk, since the task, response
 * and broadcast callbacks are all empty. A toast reports when playback ends.
 */
package com.selrilia.home.activity.message.alarmrecord;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selrilia.home.R;
import com.selrilia.home.activity.base.BaseFragment;
import com.selrilia.home.activity.base.TaskParams;

import java.io.File;

public class AlarmVideoFragment extends BaseFragment{
    private VideoView videoView;
    private static int BEGINDOWNLOAD = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_video, container, false);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        playVideo();
        return view;
    }

    private void playVideo(){
        // The path is fixed; when the file is missing, only a toast saying so is shown and the
        // view stays empty.
        File video = new File(Environment.getExternalStorageDirectory(), "a.mp4");
        MediaController mController = new MediaController(getContext());
        if (video.exists()) {
            videoView.setVideoPath(video.getAbsolutePath());

            videoView.setMediaController(mController);
            // Controller and view are linked both ways so the controller's buttons act on this
            // view.
            mController.setMediaPlayer(videoView);
            videoView.requestFocus();

            videoView.start();
            videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        } else {
            showBottomToast("文件不存在");
        }
    }

    @Override
    public void onSuccess(int cmd, Object obj, long seq) {

    }

    @Override
    public void onError(int cmd, int error_code, long seq) {

    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void handBroadcastReceiver(Intent intent) {

    }

    @Override
    protected void handTask(TaskParams task) {

    }
    /**
     * Completion only shows a toast saying playback finished; the video is not restarted.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener{

        @Override
        public void onCompletion(MediaPlayer mp) {
            showBottomToast("播放完成");
        }
    }
}
