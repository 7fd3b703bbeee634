package com.gardaren.stepcounter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.gardaren.stepcounter.util.AppUtils;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

/**
 * Asks for the profile (name, sex, age, height, weight) on the first open, and again from the
 * settings tab when started with the "setting_infor" extra. Later opens go straight to
 * MainActivity.
 */
public class RequireInforActivity extends AppCompatActivity {

    EditText nameInput, ageInput, heightInput, weightInput;
    RadioButton maleButton, femaleButton;
    boolean fromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the first-open check, so the settings tab can reopen the form after a
        // profile has been saved.
        fromSettings = getIntent().getBooleanExtra("setting_infor", false);
        // Later launches skip the form. The return keeps setContentView and setupViews from
        // running on an activity that openMain has already finished.
        if (!fromSettings && !SettingsStore.isFirstOpen(this)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_require_infor);
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        setupViews();
    }

    private void setupViews() {
        nameInput = (EditText) findViewById(R.id.edtNameInfor);
        ageInput = (EditText) findViewById(R.id.edtAgeInfor);
        heightInput = (EditText) findViewById(R.id.edtHeightInfor);
        weightInput = (EditText) findViewById(R.id.edtWeightInfor);
        maleButton = (RadioButton) findViewById(R.id.rbMaleInfor);
        femaleButton = (RadioButton) findViewById(R.id.rbFemaleInfor);
        Button saveButton = (Button) findViewById(R.id.btSaveInfor);

        // 0 is what SettingsStore gives for a value never entered, so it shows as an empty field.
        nameInput.setText(SettingsStore.getName(this));
        ageInput.setText(textOf(SettingsStore.getAge(this)));
        heightInput.setText(textOf(SettingsStore.getHeight(this)));
        weightInput.setText(textOf(SettingsStore.getWeight(this)));
        // true is male, as ProfileFragment reads it.
        maleButton.setChecked(SettingsStore.getSex(this));
        femaleButton.setChecked(!SettingsStore.getSex(this));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    /**
     * A field never filled shows empty instead of "0". A saved 0 also comes back empty when the
     * form is reopened.
     */
    private String textOf(int value) {
        return value == 0 ? "" : value + "";
    }

    /**
     * Stores nothing unless age, height and weight are all numbers.
     */
    private void saveProfile() {
        // All three numbers are parsed before anything is written, so one bad field leaves the
        // saved profile as it was. An empty field also throws and is rejected.
        int age, height, weight;
        try {
            age = Integer.parseInt(ageInput.getText().toString().trim());
            height = Integer.parseInt(heightInput.getText().toString().trim());
            weight = Integer.parseInt(weightInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.infor_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        SettingsStore.setName(this, nameInput.getText().toString().trim());
        // Sex comes from the male button alone: unchecked means false, which is read as female.
        SettingsStore.setSex(this, maleButton.isChecked());
        SettingsStore.setAge(this, age);
        SettingsStore.setHeight(this, height);
        SettingsStore.setWeight(this, weight);
        if (fromSettings) {
            // Back to the settings tab below.
            finish();
        } else {
            // First open is cleared only after a valid save, so leaving the form without saving
            // shows it again on the next launch.
            SettingsStore.setFirstOpen(this, false);
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here means back from MainActivity does not return to this form.
        finish();
    }
}
