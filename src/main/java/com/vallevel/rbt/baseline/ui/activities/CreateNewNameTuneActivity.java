package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.NametuneLanguageDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNametuneRequest;
import com.vallevel.rbt.baseline.ui.support.NametuneLanguageSpinnerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks for a name and its language and sends a name tune creation request (CreateNametuneRequest,
 * which shows the outcome itself); the screen then closes.
 */
public class CreateNewNameTuneActivity extends BaseNetworkActivity {

    private EditText nameEditText;
    private Spinner languageSpinner;
    private NametuneLanguageSpinnerAdapter languageAdapter;
    private final List<NametuneLanguageDTO> languages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_name_tune);
        nameEditText = (EditText) findViewById(R.id.create_nametune_name);
        languageSpinner = (Spinner) findViewById(R.id.create_nametune_language);
        Button submit = (Button) findViewById(R.id.create_nametune_submit);
        ImageView back = (ImageView) findViewById(R.id.create_nametune_back);

        if (BaselineApp.getNametuneLanguages() != null) {
            languages.addAll(BaselineApp.getNametuneLanguages().values());
            Collections.sort(languages);
        }
        languageAdapter = new NametuneLanguageSpinnerAdapter(this, languages);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setVisibility(languages.isEmpty() ? View.GONE : View.VISIBLE);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNameTune();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void startNetworkTask() {
    }

    private void createNameTune() {
        String name = nameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            nameEditText.setError("Enter a name");
            return;
        }
        String language = "";
        if (!languages.isEmpty()) {
            NametuneLanguageDTO selected = languageAdapter.getItemAt(languageSpinner.getSelectedItemPosition());
            if (selected != null && selected.getLanguageCode() != null) {
                language = selected.getLanguageCode();
            }
        }
        hideSoftKeyBoard(this, nameEditText);
        CreateNametuneRequest.newRequest()
                .storeId(Configuration.getStorefrontID())
                .name(name)
                .language(language)
                .build(this)
                .execute();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
