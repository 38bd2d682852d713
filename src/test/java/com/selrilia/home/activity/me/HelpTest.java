/*
 * Follows the Me tab's tech support item to its first row, a voice prompt list of 14 entries. It
 * then opens the third prompt, whose detail screen must receive the position as the string extra
 * index and show text.
 */
package com.selrilia.home.activity.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void techSupportLeadsToTheVoiceOperationHelp() throws Exception {
        Activity support = Me.grid(Me.meTab(App.signIn("meHelp01", "secret1")), R.string.center_support_string);
        ListView rows = support.findViewById(R.id.tech_supprot_listView);
        // Row 0 of the support list leads to the voice prompts; position and id are both passed as
        // 0.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity prompts = Me.next(support);
        ListView voice = prompts.findViewById(R.id.tech_supprot_listView_1);
        assertEquals(14, voice.getCount());
        voice.performItemClick(voice.getChildAt(2), 2, 2);
        Activity detail = Me.next(prompts);
        assertEquals(VoiceOperateDetailActivity.class, detail.getClass());
        // The position travels as a string, so the extra is compared with "2", not the int 2.
        assertEquals("2", detail.getIntent().getStringExtra("index"));
        assertEquals(false, ((TextView) detail.findViewById(R.id.oper_detail)).getText().toString().isEmpty());
    }
}
