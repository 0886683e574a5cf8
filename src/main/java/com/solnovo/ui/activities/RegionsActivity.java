/*
 * Lists the regions read from the R.array.regions string array, with each entry split into a key
 * and a label. Item selection is handed to RegionsAdapterCallback through the adapter.
 */
package com.solnovo.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.solnovo.R;
import com.solnovo.items.Region;
import com.solnovo.ui.pickers.RegionsAdapter;
import com.solnovo.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RegionsActivity extends AppCompatActivity {

    RegionsAdapter regionAdapter;

    private void setupCloseButton() {
        findViewById(R.id.closeBtnId).setOnClickListener(new RegionsCloseListener(this));
    }

    /**
     * Splits each entry at its first '|' only, so "k|a|b" gives key "k" and value "a|b". An entry
     * without '|' throws. A repeated key keeps its first position but takes the later value.
     */
    public LinkedHashMap<String, String> parseRegionArray(int arrayResource) {
        String[] entries = this.getResources().getStringArray(arrayResource);
        LinkedHashMap<String, String> result = new LinkedHashMap<>(entries.length);
        for (String entry : entries) {
            String[] parts = entry.split("\\|", 2);
            result.put(parts[0], parts[1]);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regions);

        setupCloseButton();

        LinkedHashMap<String, String> map = parseRegionArray(R.array.regions);

        // Region objects follow the array order that the LinkedHashMap kept, and each pair is
        // logged.
        ArrayList<Region> data = new ArrayList<>(map.size());

        for (String key : map.keySet()) {
            Logger.logInfo(key + " " + map.get(key));
            Region o = new Region(key, map.get(key));
            data.add(o);
        }

        ListView listView = findViewById(R.id.custom_list);
        regionAdapter = new RegionsAdapter(this, data);
        listView.setAdapter(regionAdapter);

        regionAdapter.setListener(new RegionsAdapterCallback(this));
    }
}
