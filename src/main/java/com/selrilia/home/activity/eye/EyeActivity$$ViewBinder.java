/*
 * Connects an EyeActivity to its layout through ButterKnife. bind looks up each view by resource
 * id and stores it in the matching field of the target. For clickable views it also installs a
 * debounced listener that forwards the click to the activity: onTryClick for the two retry views
 * and onClick for all the others. unbind later sets every field that bind assigned back to null.
 * Every lookup is required, so bind can only run once the layout containing all these ids exists
 * in the source.
 */
package com.selrilia.home.activity.eye;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrilia.home.R;

/**
 * ButterKnife uses the target type to pick this binder. The bound class may be EyeActivity or a
 * subclass, so the fields written here must be declared on EyeActivity and must not be private,
 * because the binder assigns them directly.
 */
public class EyeActivity$$ViewBinder<T extends EyeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of statements overwrites it before use,
        // so a listener is always attached to the view found just above it.
        View view;
        // findRequiredView throws when no view with this id exists, and the description string is
        // used in that error message. Because the lookups run in order, a failure partway through
        // leaves the earlier fields assigned and the later ones untouched.
        view = finder.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onClick'");
        // castView converts the found View to the field's declared type. If the layout's widget
        // type does not match, it fails with an error that includes the description, so changing a
        // widget type in the layout means changing the field type too.
        target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
        // DebouncingOnClickListener lets one click through and then drops further clicks until the
        // main thread has run its re-enable post. That gate is shared by all instances, so two of
        // these views tapped within the same frame produce a single callback.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick receives the clicked view itself, so the activity has to tell iv1 apart
                // from every other view routed here by checking the view's id.
                target.onClick(p0);
            }
        });
        // Same pattern as iv1: required lookup, typed field, then a debounced click forwarded to
        // onClick.
        view = finder.findRequiredView(source, R.id.iv2, "field 'iv2' and method 'onClick'");
        target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv3 through iv5 repeat the iv1 wiring. Adding another clickable view means adding both
        // the field assignment and a listener block, plus a null-out in unbind.
        view = finder.findRequiredView(source, R.id.iv3, "field 'iv3' and method 'onClick'");
        target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv4, "field 'iv4' and method 'onClick'");
        target.iv4 = finder.castView(view, R.id.iv4, "field 'iv4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv5, "field 'iv5' and method 'onClick'");
        target.iv5 = finder.castView(view, R.id.iv5, "field 'iv5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here to the mute control, views are only stored in fields with no listener
        // attached. Any touch or click handling for them must be set up by the activity after bind
        // returns.
        view = finder.findRequiredView(source, R.id.iv_por_body_up, "field 'ivPorBodyUp'");
        target.ivPorBodyUp = finder.castView(view, R.id.iv_por_body_up, "field 'ivPorBodyUp'");
        view = finder.findRequiredView(source, R.id.iv_por_body_left, "field 'ivPorBodyLeft'");
        target.ivPorBodyLeft = finder.castView(view, R.id.iv_por_body_left, "field 'ivPorBodyLeft'");
        view = finder.findRequiredView(source, R.id.iv_por_body_right, "field 'ivPorBodyRight'");
        target.ivPorBodyRight = finder.castView(view, R.id.iv_por_body_right, "field 'ivPorBodyRight'");
        view = finder.findRequiredView(source, R.id.iv_por_body_down, "field 'ivPorBodyDown'");
        target.ivPorBodyDown = finder.castView(view, R.id.iv_por_body_down, "field 'ivPorBodyDown'");
        // Control panels are bound purely as fields, so anything the activity does with them
        // happens only through these references.
        view = finder.findRequiredView(source, R.id.eye_body_control, "field 'eyeBodyControl'");
        target.eyeBodyControl = finder.castView(view, R.id.eye_body_control, "field 'eyeBodyControl'");
        view = finder.findRequiredView(source, R.id.eye_head_control, "field 'eyeHeadControl'");
        target.eyeHeadControl = finder.castView(view, R.id.eye_head_control, "field 'eyeHeadControl'");
        view = finder.findRequiredView(source, R.id.left_hand_control, "field 'leftHandControl'");
        target.leftHandControl = finder.castView(view, R.id.left_hand_control, "field 'leftHandControl'");
        view = finder.findRequiredView(source, R.id.right_hand_control, "field 'rightHandControl'");
        target.rightHandControl = finder.castView(view, R.id.right_hand_control, "field 'rightHandControl'");
        view = finder.findRequiredView(source, R.id.eye_hand, "field 'eyeHand'");
        target.eyeHand = finder.castView(view, R.id.eye_hand, "field 'eyeHand'");
        // vpMoji and customPageDot are bound as a pair, and so are vpHand and customHandPageDot
        // further down. Each pair is followed by the panel that contains it, and the two pairs use
        // separate ids.
        view = finder.findRequiredView(source, R.id.vp_moji, "field 'vpMoji'");
        target.vpMoji = finder.castView(view, R.id.vp_moji, "field 'vpMoji'");
        view = finder.findRequiredView(source, R.id.custom_page_dot, "field 'customPageDot'");
        target.customPageDot = finder.castView(view, R.id.custom_page_dot, "field 'customPageDot'");
        view = finder.findRequiredView(source, R.id.ll_eye_por_moji_panel, "field 'llEyePorMojiPanel'");
        target.llEyePorMojiPanel = finder.castView(view, R.id.ll_eye_por_moji_panel, "field 'llEyePorMojiPanel'");
        view = finder.findRequiredView(source, R.id.vp_hand, "field 'vpHand'");
        target.vpHand = finder.castView(view, R.id.vp_hand, "field 'vpHand'");
        view = finder.findRequiredView(source, R.id.custom_hand_page_dot, "field 'customHandPageDot'");
        target.customHandPageDot = finder.castView(view, R.id.custom_hand_page_dot, "field 'customHandPageDot'");
        view = finder.findRequiredView(source, R.id.ll_eye_por_hand_panel, "field 'llEyePorHandPanel'");
        target.llEyePorHandPanel = finder.castView(view, R.id.ll_eye_por_hand_panel, "field 'llEyePorHandPanel'");
        // The input switch, text field, record timer, send button and wave view are all fields
        // only. The send button gets no click listener from this binder.
        view = finder.findRequiredView(source, R.id.iv_inputSwitch, "field 'ivInputSwitch'");
        target.ivInputSwitch = finder.castView(view, R.id.iv_inputSwitch, "field 'ivInputSwitch'");
        view = finder.findRequiredView(source, R.id.et_eye_voice_input, "field 'mPorVoiceInputEt'");
        target.mPorVoiceInputEt = finder.castView(view, R.id.et_eye_voice_input, "field 'mPorVoiceInputEt'");
        view = finder.findRequiredView(source, R.id.recordTimeTv, "field 'mRecordTime'");
        target.mRecordTime = finder.castView(view, R.id.recordTimeTv, "field 'mRecordTime'");
        view = finder.findRequiredView(source, R.id.bt_eye_voice_send, "field 'btEyeVoiceSend'");
        target.btEyeVoiceSend = finder.castView(view, R.id.bt_eye_voice_send, "field 'btEyeVoiceSend'");
        view = finder.findRequiredView(source, R.id.eye_voice2, "field 'mPorVoiceWaveView'");
        target.mPorVoiceWaveView = finder.castView(view, R.id.eye_voice2, "field 'mPorVoiceWaveView'");
        view = finder.findRequiredView(source, R.id.eye_voice_panel, "field 'mPorVoiceWaveLayout'");
        target.mPorVoiceWaveLayout = finder.castView(view, R.id.eye_voice_panel, "field 'mPorVoiceWaveLayout'");
        view = finder.findRequiredView(source, R.id.ll_myController, "field 'llMyController'");
        target.llMyController = finder.castView(view, R.id.ll_myController, "field 'llMyController'");
        // surfaceView1 is cast to its field type like every other view, so the layout's widget at
        // this id must be compatible with whatever type the activity declares for it.
        view = finder.findRequiredView(source, R.id.surfaceView1, "field 'surfaceView1'");
        target.surfaceView1 = finder.castView(view, R.id.surfaceView1, "field 'surfaceView1'");
        view = finder.findRequiredView(source, R.id.eye_por_animation_up, "field 'eyePorAnimationUp'");
        target.eyePorAnimationUp = finder.castView(view, R.id.eye_por_animation_up, "field 'eyePorAnimationUp'");
        view = finder.findRequiredView(source, R.id.eye_por_animation_left, "field 'eyePorAnimationLeft'");
        target.eyePorAnimationLeft = finder.castView(view, R.id.eye_por_animation_left, "field 'eyePorAnimationLeft'");
        view = finder.findRequiredView(source, R.id.eye_por_animation_right, "field 'eyePorAnimationRight'");
        target.eyePorAnimationRight = finder.castView(view, R.id.eye_por_animation_right, "field 'eyePorAnimationRight'");
        // liveVideoLayout, the avoidance view and loadingView are required as well. A layout
        // variant without them would make bind throw here.
        view = finder.findRequiredView(source, R.id.live_video_layout, "field 'liveVideoLayout'");
        target.liveVideoLayout = finder.castView(view, R.id.live_video_layout, "field 'liveVideoLayout'");
        view = finder.findRequiredView(source, R.id.eye_obs_avoid, "field 'mEyeObsAvoidView'");
        target.mEyeObsAvoidView = finder.castView(view, R.id.eye_obs_avoid, "field 'mEyeObsAvoidView'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loadingView, "field 'loadingView'");
        // The mute, light, video and capture controls in this group are both stored and made
        // clickable, and all of them share the same onClick entry point.
        view = finder.findRequiredView(source, R.id.iv_Por_mute, "field 'ivPorMute' and method 'onClick'");
        target.ivPorMute = finder.castView(view, R.id.iv_Por_mute, "field 'ivPorMute'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_Por_light, "field 'ivPorLight' and method 'onClick'");
        target.ivPorLight = finder.castView(view, R.id.iv_Por_light, "field 'ivPorLight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onClick'");
        target.ivVideo = finder.castView(view, R.id.iv_video, "field 'ivVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // capture goes through castView, unlike the two retry and mask views later, which are
        // stored as plain View.
        view = finder.findRequiredView(source, R.id.capture, "field 'capture' and method 'onClick'");
        target.capture = finder.castView(view, R.id.capture, "field 'capture'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // eyeToolbar is a field only, while shrink just below is also clickable.
        view = finder.findRequiredView(source, R.id.eye_toolbar, "field 'eyeToolbar'");
        target.eyeToolbar = finder.castView(view, R.id.eye_toolbar, "field 'eyeToolbar'");
        view = finder.findRequiredView(source, R.id.shrink, "field 'shrinkIv' and method 'onClick'");
        target.shrinkIv = finder.castView(view, R.id.shrink, "field 'shrinkIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This retry button and eyeLandTryAgain are the only two views that forward to onTryClick
        // rather than onClick.
        view = finder.findRequiredView(source, R.id.tryAgainBtn, "field 'tryAgainBtn' and method 'onTryClick'");
        target.tryAgainBtn = finder.castView(view, R.id.tryAgainBtn, "field 'tryAgainBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onTryClick gets the view that was tapped, which lets the activity see which of
                // the two retry views fired.
                target.onTryClick(p0);
            }
        });
        // PlayStatusText, progressLayout and layoutVideoPlayer are stored with no listeners. Any
        // status text or visibility changes come from the activity.
        view = finder.findRequiredView(source, R.id.PlayStatusText, "field 'PlayStatusText'");
        target.PlayStatusText = finder.castView(view, R.id.PlayStatusText, "field 'PlayStatusText'");
        view = finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
        target.progressLayout = finder.castView(view, R.id.progressLayout, "field 'progressLayout'");
        view = finder.findRequiredView(source, R.id.layoutVideoPlayer, "field 'layoutVideoPlayer'");
        target.layoutVideoPlayer = finder.castView(view, R.id.layoutVideoPlayer, "field 'layoutVideoPlayer'");
        // The eye_land views from here on are looked up in the same source as the earlier ones, so
        // the single layout passed to bind must contain both sets of ids.
        view = finder.findRequiredView(source, R.id.eye_land_back, "field 'eyeLandBack'");
        target.eyeLandBack = finder.castView(view, R.id.eye_land_back, "field 'eyeLandBack'");
        view = finder.findRequiredView(source, R.id.eye_land_battery, "field 'eyeLandBattery'");
        target.eyeLandBattery = finder.castView(view, R.id.eye_land_battery, "field 'eyeLandBattery'");
        view = finder.findRequiredView(source, R.id.eye_land_menu, "field 'eyeLandMenu'");
        target.eyeLandMenu = finder.castView(view, R.id.eye_land_menu, "field 'eyeLandMenu'");
        view = finder.findRequiredView(source, R.id.eye_land_screenchange, "field 'eyeLandScreenchange'");
        target.eyeLandScreenchange = finder.castView(view, R.id.eye_land_screenchange, "field 'eyeLandScreenchange'");
        view = finder.findRequiredView(source, R.id.eye_land_pre, "field 'eyeLandPre'");
        target.eyeLandPre = finder.castView(view, R.id.eye_land_pre, "field 'eyeLandPre'");
        // The head direction views are fields only. This binder attaches no click or touch
        // handling to them.
        view = finder.findRequiredView(source, R.id.eye_land_head_right, "field 'eyeLandHeadRight'");
        target.eyeLandHeadRight = finder.castView(view, R.id.eye_land_head_right, "field 'eyeLandHeadRight'");
        view = finder.findRequiredView(source, R.id.eye_land_head_left, "field 'eyeLandHeadLeft'");
        target.eyeLandHeadLeft = finder.castView(view, R.id.eye_land_head_left, "field 'eyeLandHeadLeft'");
        view = finder.findRequiredView(source, R.id.eye_land_head_up, "field 'eyeLandHeadUp'");
        target.eyeLandHeadUp = finder.castView(view, R.id.eye_land_head_up, "field 'eyeLandHeadUp'");
        view = finder.findRequiredView(source, R.id.eye_land_head_down, "field 'eyeLandHeadDown'");
        target.eyeLandHeadDown = finder.castView(view, R.id.eye_land_head_down, "field 'eyeLandHeadDown'");
        // mEyeMoji, mEyeVoice and mEyeHand are clickable and forward to the same onClick. Their
        // field names differ from their ids, so code searching by id should look for eye_land_moji
        // and its neighbours.
        view = finder.findRequiredView(source, R.id.eye_land_moji, "field 'mEyeMoji' and method 'onClick'");
        target.mEyeMoji = finder.castView(view, R.id.eye_land_moji, "field 'mEyeMoji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.eye_land_voice, "field 'mEyeVoice' and method 'onClick'");
        target.mEyeVoice = finder.castView(view, R.id.eye_land_voice, "field 'mEyeVoice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.eye_land_hand, "field 'mEyeHand' and method 'onClick'");
        target.mEyeHand = finder.castView(view, R.id.eye_land_hand, "field 'mEyeHand'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The direction pads and animation views here are plain fields with no listeners.
        view = finder.findRequiredView(source, R.id.eye_land_up, "field 'eyeLandUp'");
        target.eyeLandUp = finder.castView(view, R.id.eye_land_up, "field 'eyeLandUp'");
        view = finder.findRequiredView(source, R.id.eye_land_left, "field 'eyeLandLeft'");
        target.eyeLandLeft = finder.castView(view, R.id.eye_land_left, "field 'eyeLandLeft'");
        view = finder.findRequiredView(source, R.id.eye_land_right, "field 'eyeLandRight'");
        target.eyeLandRight = finder.castView(view, R.id.eye_land_right, "field 'eyeLandRight'");
        view = finder.findRequiredView(source, R.id.eye_land_animation_up, "field 'eyeLandAnimationUp'");
        target.eyeLandAnimationUp = finder.castView(view, R.id.eye_land_animation_up, "field 'eyeLandAnimationUp'");
        view = finder.findRequiredView(source, R.id.eye_land_animation_left, "field 'eyeLandAnimationLeft'");
        target.eyeLandAnimationLeft = finder.castView(view, R.id.eye_land_animation_left, "field 'eyeLandAnimationLeft'");
        view = finder.findRequiredView(source, R.id.eye_land_animation_right, "field 'eyeLandAnimationRight'");
        target.eyeLandAnimationRight = finder.castView(view, R.id.eye_land_animation_right, "field 'eyeLandAnimationRight'");
        // The description mentions both a field and a method, and the lookup throws if this id is
        // missing, like every lookup above it.
        view = finder.findRequiredView(source, R.id.eye_land_try_again, "field 'eyeLandTryAgain' and method 'onTryClick'");
        // No castView call is needed here because the found View is assigned as it is. The field
        // must therefore be declared as View or a supertype of it.
        target.eyeLandTryAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTryClick(p0);
            }
        });
        // landIntroduceMask is cast, while its button at land_introduce_mask_button is stored
        // without a click listener.
        view = finder.findRequiredView(source, R.id.land_introduce_mask, "field 'landIntroduceMask'");
        target.landIntroduceMask = finder.castView(view, R.id.land_introduce_mask, "field 'landIntroduceMask'");
        // switchLeftBtn and switchRightBtn are typed fields and also forward clicks to onClick.
        view = finder.findRequiredView(source, R.id.action_btn_left, "field 'switchLeftBtn' and method 'onClick'");
        target.switchLeftBtn = finder.castView(view, R.id.action_btn_left, "field 'switchLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.action_btn_right, "field 'switchRightBtn' and method 'onClick'");
        target.switchRightBtn = finder.castView(view, R.id.action_btn_right, "field 'switchRightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // landIntroduceMaskButton, eyeLandVideo and eyeLandPicture are fields only. In contrast,
        // eyeLandLight and eyeLandMute below also get listeners.
        view = finder.findRequiredView(source, R.id.land_introduce_mask_button, "field 'landIntroduceMaskButton'");
        target.landIntroduceMaskButton = finder.castView(view, R.id.land_introduce_mask_button, "field 'landIntroduceMaskButton'");
        view = finder.findRequiredView(source, R.id.eye_land_video, "field 'eyeLandVideo'");
        target.eyeLandVideo = finder.castView(view, R.id.eye_land_video, "field 'eyeLandVideo'");
        view = finder.findRequiredView(source, R.id.eye_land_picture, "field 'eyeLandPicture'");
        target.eyeLandPicture = finder.castView(view, R.id.eye_land_picture, "field 'eyeLandPicture'");
        // eyeLandLight and eyeLandMute both report through onClick, along with the mute and light
        // views bound earlier, so onClick has to tell them apart by id.
        view = finder.findRequiredView(source, R.id.eye_land_light, "field 'eyeLandLight' and method 'onClick'");
        target.eyeLandLight = finder.castView(view, R.id.eye_land_light, "field 'eyeLandLight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.eye_land_mute, "field 'eyeLandMute' and method 'onClick'");
        target.eyeLandMute = finder.castView(view, R.id.eye_land_mute, "field 'eyeLandMute'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four layout containers are fields only. The field names differ from their ids, for
        // example mActionBarRl is bound to actionbar_eye.
        view = finder.findRequiredView(source, R.id.rl_land_eye_control, "field 'rlLandEyeControl'");
        target.rlLandEyeControl = finder.castView(view, R.id.rl_land_eye_control, "field 'rlLandEyeControl'");
        view = finder.findRequiredView(source, R.id.actionbar_eye, "field 'mActionBarRl'");
        target.mActionBarRl = finder.castView(view, R.id.actionbar_eye, "field 'mActionBarRl'");
        view = finder.findRequiredView(source, R.id.eye_por_sub_menu, "field 'mBottomBarControlLL'");
        target.mBottomBarControlLL = finder.castView(view, R.id.eye_por_sub_menu, "field 'mBottomBarControlLL'");
        view = finder.findRequiredView(source, R.id.rl_eyes, "field 'eyePageRl'");
        target.eyePageRl = finder.castView(view, R.id.rl_eyes, "field 'eyePageRl'");
        // tvTitleRobot is both a typed field and a click source.
        view = finder.findRequiredView(source, R.id.tv_title_robot, "field 'tvTitleRobot' and method 'onClick'");
        target.tvTitleRobot = finder.castView(view, R.id.tv_title_robot, "field 'tvTitleRobot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // volumeSeek and volumeDialog are fields only. audio, just below, is clickable.
        view = finder.findRequiredView(source, R.id.volume_seek, "field 'volumeSeek'");
        target.volumeSeek = finder.castView(view, R.id.volume_seek, "field 'volumeSeek'");
        view = finder.findRequiredView(source, R.id.volume_dialog, "field 'volumeDialog'");
        target.volumeDialog = finder.castView(view, R.id.volume_dialog, "field 'volumeDialog'");
        view = finder.findRequiredView(source, R.id.audio, "field 'audio' and method 'onClick'");
        target.audio = finder.castView(view, R.id.audio, "field 'audio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // smartVoicePageLL, mainRelativeLayout and circleMenu are fields only. The activity must
        // do any further setup of them itself.
        view = finder.findRequiredView(source, R.id.ll_smart_voice, "field 'smartVoicePageLL'");
        target.smartVoicePageLL = finder.castView(view, R.id.ll_smart_voice, "field 'smartVoicePageLL'");
        view = finder.findRequiredView(source, R.id.mainRelativeLayout, "field 'mainRelativeLayout'");
        target.mainRelativeLayout = finder.castView(view, R.id.mainRelativeLayout, "field 'mainRelativeLayout'");
        view = finder.findRequiredView(source, R.id.circle_menu, "field 'circleMenu'");
        target.circleMenu = finder.castView(view, R.id.circle_menu, "field 'circleMenu'");
        // The menu background mask is stored without a cast, like eyeLandTryAgain, so its field is
        // declared as a View-compatible type.
        view = finder.findRequiredView(source, R.id.menu_bg_mask, "field 'mMenuBGView'");
        target.mMenuBGView = view;
        // left_imbt and right_imbt have no field. They are located only so a click listener can be
        // attached, which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.left_imbt, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This lookup is still required, so a missing right_imbt makes bind throw even though no
        // field depends on it.
        view = finder.findRequiredView(source, R.id.right_imbt, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Sets each field bind assigned back to null, in the same order they were bound. It does not
     * remove the click listeners installed by bind, which stay on the views and keep the captured
     * target reachable from them.
     */
    @Override
    public void unbind(T target) {
        // Calling this before bind only writes nulls. A field read after unbind and before the
        // next bind is null.
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.iv4 = null;
        target.iv5 = null;
        target.ivPorBodyUp = null;
        target.ivPorBodyLeft = null;
        target.ivPorBodyRight = null;
        target.ivPorBodyDown = null;
        target.eyeBodyControl = null;
        target.eyeHeadControl = null;
        target.leftHandControl = null;
        target.rightHandControl = null;
        target.eyeHand = null;
        target.vpMoji = null;
        target.customPageDot = null;
        target.llEyePorMojiPanel = null;
        target.vpHand = null;
        target.customHandPageDot = null;
        target.llEyePorHandPanel = null;
        target.ivInputSwitch = null;
        target.mPorVoiceInputEt = null;
        target.mRecordTime = null;
        target.btEyeVoiceSend = null;
        target.mPorVoiceWaveView = null;
        target.mPorVoiceWaveLayout = null;
        target.llMyController = null;
        target.surfaceView1 = null;
        target.eyePorAnimationUp = null;
        target.eyePorAnimationLeft = null;
        target.eyePorAnimationRight = null;
        target.liveVideoLayout = null;
        target.mEyeObsAvoidView = null;
        target.loadingView = null;
        target.ivPorMute = null;
        target.ivPorLight = null;
        target.ivVideo = null;
        target.capture = null;
        target.eyeToolbar = null;
        target.shrinkIv = null;
        target.tryAgainBtn = null;
        target.PlayStatusText = null;
        target.progressLayout = null;
        target.layoutVideoPlayer = null;
        target.eyeLandBack = null;
        target.eyeLandBattery = null;
        target.eyeLandMenu = null;
        target.eyeLandScreenchange = null;
        target.eyeLandPre = null;
        target.eyeLandHeadRight = null;
        target.eyeLandHeadLeft = null;
        target.eyeLandHeadUp = null;
        target.eyeLandHeadDown = null;
        target.mEyeMoji = null;
        target.mEyeVoice = null;
        target.mEyeHand = null;
        target.eyeLandUp = null;
        target.eyeLandLeft = null;
        target.eyeLandRight = null;
        target.eyeLandAnimationUp = null;
        target.eyeLandAnimationLeft = null;
        target.eyeLandAnimationRight = null;
        // eyeLandTryAgain and mMenuBGView were stored without a cast but are cleared the same way
        // as the typed fields.
        target.eyeLandTryAgain = null;
        target.landIntroduceMask = null;
        target.switchLeftBtn = null;
        target.switchRightBtn = null;
        target.landIntroduceMaskButton = null;
        target.eyeLandVideo = null;
        target.eyeLandPicture = null;
        target.eyeLandLight = null;
        target.eyeLandMute = null;
        target.rlLandEyeControl = null;
        target.mActionBarRl = null;
        target.mBottomBarControlLL = null;
        target.eyePageRl = null;
        target.tvTitleRobot = null;
        target.volumeSeek = null;
        target.volumeDialog = null;
        target.audio = null;
        target.smartVoicePageLL = null;
        target.mainRelativeLayout = null;
        target.circleMenu = null;
        // This is the last of the fields bind assigned. Any field added to bind needs a matching
        // null-out here to keep the two methods in step.
        target.mMenuBGView = null;
    }
}
