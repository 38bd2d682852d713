/*
 * Loads the countries from a raw JSON resource into mAll, gives each a lowercased whole spelling
 * and initials token kept in mTokens, and sorts mAll by each model's sort key. onCreate must call
 * loadCountries before it builds the adapter, because the adapter starts from a copy of mAll. Each
 * edit of the search box goes through filter, which refills the adapter from mAll, so mAll always
 * keeps the full sorted list. A row click returns the entry shown at that row.
 */
package com.selrilia.home.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.home.R;
import com.selrilia.home.activity.tools.CountryModel;
import com.selrilia.home.activity.tools.CountrySortToken;
import com.selrilia.home.utils.AndroidUtil;
import com.selrilia.home.utils.CharacterParser;
import com.selrilia.home.utils.IOUtil;
import com.selrilia.home.utils.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Country picker over the "list" of R.raw.countryid_sequence ({name, number "+86"}), sorted by
 * name and searchable. Returns RESULT_OK with extras countryName and countryNumber.
 */
public class CountryActivity extends Activity {

    /**
     * Full sorted list, built once in loadCountries; filter only reads it, so clearing the search
     * brings every country back.
     */
    private final List<CountryModel> mAll = new ArrayList<>();
    /**
     * Search tokens, looked up with the same model instances that are in mAll.
     */
    private final Map<CountryModel, CountrySortToken> mTokens = new HashMap<>();
    private ArrayAdapter<CountryModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        AndroidUtil.setImageViewSource(this, R.id.left_imbt, R.drawable.actionbar_back);
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());
        AndroidUtil.setWindowTitle(this, getString(R.string.country_choose));
        loadCountries();
        // The adapter gets its own copy of mAll because ArrayAdapter works on the list it is
        // given, and filter's clear() would otherwise empty mAll itself.
        mAdapter = new ArrayAdapter<CountryModel>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>(mAll)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates the two-line row and fills text1 from toString(); the two
                // setText calls then overwrite it with the name and put the number in text2.
                View view = super.getView(position, convertView, parent);
                CountryModel model = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(model.countryName);
                ((TextView) view.findViewById(android.R.id.text2)).setText(model.countryNumber);
                return view;
            }
        };
        ListView list = (ListView) findViewById(R.id.lv_country);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // getItem reads the adapter's filtered list, so the position matches the row the user
            // sees.
            CountryModel model = mAdapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("countryName", model.countryName);
            data.putExtra("countryNumber", model.countryNumber);
            setResult(RESULT_OK, data);
            finish();
        });
        ((EditText) findViewById(R.id.et_country_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lowercased to match the lowercased tokens; an empty query matches
                // every country, since contains("") is always true.
                filter(s.toString().trim().toLowerCase());
            }
        });
    }

    private void loadCountries() {
        try {
            // JSON errors and NullPointerException are caught and printed below; countries read
            // before a failure stay in the list and are still sorted.
            JSONArray list = new JSONObject(IOUtil.readStringFromResources(R.raw.countryid_sequence)).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                String name = item.getString("name");
                CountrySortToken token = new CountrySortToken();
                // The lowercased whole spelling is also passed to the model as its third argument.
                token.wholeSpell = CharacterParser.getInstance().getSelling(name).toLowerCase();
                token.simpleSpell = PinyinUtil.cn2FirstSpell(name).toLowerCase();
                CountryModel model = new CountryModel(name, item.getString("number"), token.wholeSpell);
                mTokens.put(model, token);
                mAll.add(model);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        Collections.sort(mAll, new Comparator<CountryModel>() {
            @Override
            public int compare(CountryModel l, CountryModel r) {
                return l.countrySortKey.compareTo(r.countrySortKey);
            }
        });
    }

    /**
     * Keeps the countries whose name, pinyin (whole or initials) or number contains the text.
     */
    private void filter(String text) {
        mAdapter.clear();
        for (CountryModel model : mAll) {
            CountrySortToken token = mTokens.get(model);
            // A country stays if any one of the four strings contains the query. Each call
            // rebuilds from scratch, so deleting characters widens the result again.
            if (model.countryName.toLowerCase().contains(text) || model.simpleCountryNumber.contains(text)
                    || token.wholeSpell.contains(text) || token.simpleSpell.contains(text)) {
                mAdapter.add(model);
            }
        }
    }
}
