/*
 * Loads the list that PromoteState.loadItems last saved in "save.dat" and hands it unchanged to an
 * ItemAdapter on the screen's only ListView.
 */
package com.kmobile.promoteads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.AppInfo;
import unnamed.AppResources;
import unnamed.ItemAdapter;
import unnamed.PrefsUtil;

/** Lists the promoted apps saved in "save.dat". */
public class KListAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.k_activity_promote);
        ListView listView = (ListView) findViewById(AppResources.ViewIds.listView1);
        // The file is read once, at creation, so apps fetched afterwards appear only when the
        // screen is opened again.
        listView.setAdapter(new ItemAdapter(this,
                (ArrayList<AppInfo>) PrefsUtil.loadObject(this, "save.dat")));
    }
}
