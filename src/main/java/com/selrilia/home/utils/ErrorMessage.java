/*
 * Turns numeric result codes into localized string resources and shows them as short toasts.
 * getStringId maps each code to a resource id, and 0 means nothing should be shown. Both display
 * methods skip codes 0 and 1, look up the id, and append the raw code to the generic fallback
 * text. They also share one Toast instance, so a new message replaces the text of the one on
 * screen instead of stacking another. onShowError moves to the Android main thread through a
 * one-item RxJava Single before it touches the toast. onShowLoginError touches the toast on the
 * calling thread and centers it if it is the one that creates it.
 */
package com.selrilia.home.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.selrilia.home.R;
import com.selrilia.home.activity.QLinkApp;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ErrorMessage {

    /**
     * Created on the first getInstance call and kept in this static field from then on, so the
     * shared toast below lives as long as the class stays loaded.
     */
    private static ErrorMessage sErrorMessage;

    /**
     * Built by whichever show method runs first and reused after that. Gravity is set only when
     * onShowLoginError creates it, so if onShowError creates it first, later login errors keep the
     * default position.
     */
    private Toast toast = null;

    public static ErrorMessage getInstance() {
        if (sErrorMessage == null) {
            sErrorMessage = new ErrorMessage();
        }

        return sErrorMessage;
    }


    /**
     * Returns a string resource id, or 0 when the code should stay silent. Many codes share one
     * message, and any code not listed falls through to net_code_error. For example, 105003 and
     * 410002 both give net_server_busy, and an unlisted 999 gives net_code_error.
     */
    public int getStringId(int code) {
        // Zero is answered before the switch; 105014 and 201051 below also return 0, so those
        // codes are silent as well.
        if (code == 0) {
            return 0;
        }

        switch (code) {
            case -101 :
                return R.string.forbidden_move_becase_usb;

            case -10 :
                return R.string.not_active_permission;

            case -5 :
                return R.string.del_horn_fail;

            case -4 :
                return R.string.net_erro_type_invalid;

            case -3 :
                return R.string.net_conflict_error;

            case -2 :
                return R.string.error_none_authority;

            case -1 :
                return R.string.NC_FAILED;

            case 1002 :
                return R.string.phone_not_reg;

            case 1008 :
                return R.string.net_erro_type_invalid;

            case 1011 :
            case 20011 :
            case 20015 :
            case 201012 :
                return R.string.net_code_invalid_error;

            case 2001 :
            case 2002 :
                return R.string.system_upgrade_request;

            case 20001 :
            case 60011 :
                return R.string.NC_ERROR_REPEAT_USERNAME;

            case 20002 :
            case 60012 :
                return R.string.NC_ERROR_CONFLICT_MOBILE;

            case 20003 :
            case 201006 :
                return R.string.net_password_invalid_error;

            case 20004 :
                return R.string.InvalidParam;

            case 20005 :
            case 20006 :
            case 20010 :
            case 20012 :
            case 201010 :
            case 202002 :
                return R.string.net_code_send_error;

            case 21001 :
            case 21003 :
            case 201036 :
                return R.string.net_code_sms_limited_error;

            case 21002 :
                return R.string.InvalidPhone;

            case 22001 :
            case 22002 :
            case 24001 :
            case 201020 :
                return R.string.net_user_not_found_error;

            case 22003 :
                return R.string.PasswordError;

            case 60013 :
                return R.string.net_upload_error;

            case 60014 :
                return R.string.net_client_online;

            case 60015 :
                return R.string.net_client_offline;

            case 70000 :
                return R.string.net_erro_add_myself;

            case 103001 :
                return R.string.message_server_error;

            case 103017 :
            case 105008 :
                return R.string.net_auth_relation_falied;

            case 105001 :
            case 105002 :
            case 105003 :
            case 105004 :
            case 105005 :
            case 105007 :
            case 105009 :
            case 105010 :
            case 105011 :
            case 217011 :
            case 410001 :
            case 410002 :
            case 410003 :
            case 410008 :
                return R.string.net_server_busy;

            case 105006 :
                return R.string.net_auth_relation_timeout;

            case 105012 :
                return R.string.NC_ERRPR_OFFLINE;

            case 105014 :
                return 0;

            case 105016 :
                return R.string.response_timeout;

            case 201001 :
                return R.string.net_user_not_found_error;

            case 201002 :
                return R.string.net_uid_outofrange_error;

            case 201004 :
                return R.string.network_error;

            case 201005 :
                return R.string.net_type_invalid_error;

            case 201007 :
                return R.string.net_erro_token_timeout;

            case 201013 :
                return R.string.net_login_first_error;

            case 201014 :
                return R.string.net_imei_udid_error;

            case 201016 :
                return R.string.net_login_by_code_error;

            case 201021 :
                return R.string.net_update_remark_error;

            case 201029 :
                return R.string.message_group_not_member;

            case 201035 :
                return R.string.net_erro_same_uid;

            case 201037 :
                return R.string.net_erro_is_your_friend;

            case 201039 :
                return R.string.net_erro_delete_friend;

            case 201042 :
                return R.string.net_erro_tel_invalid;

            case 201047 :
                return R.string.no_robot;

            case 201049 :
                return R.string.permission_invalid_tip;

            case 201050 :
                return R.string.friend_relation;

            case 201051 :
                return 0;

            case 201052 :
                return R.string.net_erro_device_manaager_can_not_delete;

            case 201053 :
                return R.string.net_erro_invalid_manaager;

            case 201060 :
                return R.string.message_group_not_member_to_invite;

            case 201067 :
                return R.string.username_password_cannot_equal;

            case 201073 :
                return R.string.windows_qlink_login_QRCode_invalid;

            case 201075 :
            case 217006 :
                return R.string.message_group_already_is_member;

            case 202003 :
            case 202010 :
                return R.string.error_auth_code_expired;

            case 202004 :
                return R.string.NC_ERROR_CONFLICT_MOBILE;

            case 202008 :
                return R.string.net_erro_account_info;

            case 202017 :
                return R.string.NC_ERROR_REPEAT_EMAIL;

            case 213082 :
                return R.string.file_size_error;

            case 215004 :
                return R.string.chat_friend_too_many;

            case 217002 :
                return R.string.message_group_member_number_error;

            case 217003 :
                return R.string.message_group_not_admin;

            case 217004 :
                return R.string.message_group_limit_error;

            case 217005 :
                return R.string.message_group_not_member;

            case 217007 :
                return R.string.message_group_save_failed;

            case 217008 :
                return R.string.message_group_delete_failed;

            case 217009 :
                return R.string.message_group_number_limit;

            case 217010 :
                return R.string.message_group_qr_code_error;

            case 303006 :
                return R.string.chat_friend_request_too_many;

            case 307004 :
                return R.string.net_erro_account_info_invalid;

            case 307151 :
                return R.string.nickname_not_null;

            case 400001 :
                return R.string.net_busy_error;

            case 410004 :
            case 410010 :
                return R.string.system_status_connect_failed;

            case 410007 :
                return R.string.get_error_order;

            case 510001 :
                return R.string.net_erro_open_file;

            case 510002 :
                return R.string.checkj_username_pwd_isEqual;

            case 510003 :
                return R.string.system_live_user_limited;

            // The fallback is the only id for which the display methods append the numeric code,
            // so unmapped codes stay identifiable on screen.
            default:
                return R.string.net_code_error;
        }
    }






    /**
     * Uses the application-wide context held by QLinkApp; if that field is still null, the
     * overload below returns without showing anything.
     */
    public void onShowError(int code) {
        onShowError(QLinkApp.application, code);
    }

    public void onShowError(final Context context, final int code) {
        // Codes 0 and 1 must be filtered here: 1 has no case in getStringId and would otherwise
        // show the generic error text.
        if (code == 0 || code == 1) {
            return ;
        }

        if (context == null) {
            return ;
        }

        // A zero id means one of the silent codes, so the method stops before calling getString,
        // which would fail on an id of 0.
        final int resId = getStringId(code);
        if (resId == 0) {
            return ;
        }
        String text = context.getString(resId);
        // For unknown codes the text becomes the generic message plus ":" and the code, for
        // example "<generic text>:123456".
        if (resId == R.string.net_code_error) {
            text += ":";
            text += code;
        }

        // The lambda below needs an effectively final copy, because text was reassigned above.
        final String txt = text;

        // Single.just emits exactly one value. observeOn delivers it on the main thread, so
        // creating or updating the toast is safe even when this is called from a network or worker
        // thread.
        Single<Integer> viewObservable = Single.just(Integer.valueOf(1));
        viewObservable.observeOn(AndroidSchedulers.mainThread()).subscribe((val) -> {

            // Reusing the toast replaces the message on screen instead of queuing a new one for
            // each error.
            if (toast != null) {
                toast.setText(txt);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
                toast.show();
            }
        });



    }

    /**
     * Same lookup and formatting as onShowError, but it runs on the caller's thread and does not
     * check context for null. It must therefore be called on a thread with a Looper, normally the
     * main thread, and with a real context.
     */
    public void onShowLoginError(Context context, int code) {
        if (code == 0 || code == 1) {
            return ;
        }

        int resId = getStringId(code);
        if (resId == 0) {
            return ;
        }
        String text = context.getString(resId);
        if (resId == R.string.net_code_error) {
            text += ":";
            text += code;
        }

        if (toast != null) {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            // Centering happens only when the toast is created here; a toast reused from either
            // method keeps whatever gravity it already had.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
