/*
 * Opens five account screens in turn from the main screen, picks a country through each one's own
 * picker view, and checks that the screen's name and code views then show that country.
 */
package com.selrilia.home.activity.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selrilia.home.App;
import com.selrilia.home.R;
import com.selrilia.home.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @Test
    public void theFiveScreensTakeTheCountryPicked() throws Exception {
        Activity main = App.start();
        Class<?>[] screens = {LoginNewActivity.class, LoginByAuthActivity.class, RegSecondActivity.class,
                RegEmailActivity.class, ForgetFirstActivity.class};
        // screens, views and countries are parallel arrays. Index i gives the screen, the view
        // that opens its picker, and the country with its expected code: the third,
        // RegSecondActivity, opens its picker via country_name and must show Germany and +49.
        int[] views = {R.id.country_page, R.id.country_code, R.id.country_name, R.id.item_logo, R.id.country_code};
        String[][] countries = {{"United Kingdom", "+44"}, {"Japan", "+81"}, {"Germany", "+49"}, {"France", "+33"},
                {"Canada", "+1"}};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = App.open(new Intent(main, screens[i]));
            Steps.pickCountry(screen, views[i], countries[i][0]);
            assertEquals(countries[i][0], ((TextView) screen.findViewById(R.id.country_name)).getText().toString());
            assertEquals(countries[i][1], ((TextView) screen.findViewById(R.id.country_code)).getText().toString());
        }
    }
}
