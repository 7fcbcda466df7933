/*
 * Shows the search screen: onCreate only calls the superclass and inflates the activity_search
 * layout, keeping no state.
 */
package com.evrovan.dictionary.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evrovan.dictionary.R;

// 搜索界面
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

    }
}
