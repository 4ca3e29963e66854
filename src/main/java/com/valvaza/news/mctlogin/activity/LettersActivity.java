/*
 * Builds the area-code list from the string array login_area_codes, where each entry is
 * "name|code". Every entry becomes a ContactModel shown through ContactAdapter. Tapping a row
 * sends its model back through setResult and closes the activity.
 */
package com.valvaza.news.mctlogin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.contact.adapter.ContactAdapter;
import com.valvaza.news.mctlogin.model.ContactModel;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The area-code picker: the countries by index letter; a tap returns the picked one as the
 * "contactModel" extra (its code without the "+", as the login forms compare it).
 */
public class LettersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letters);
        findViewById(R.id.ibtn_letters_back).setOnClickListener(v -> finish());
        List<ContactModel> contacts = new ArrayList<>();
        for (String entry : getResources().getStringArray(R.array.login_area_codes)) {
            // The pipe is escaped because split takes a regex. An entry without a pipe makes
            // parts[1] throw, and an empty name makes substring throw. For example, "Cambodia|855"
            // gives the name "Cambodia (+855)", the code "855" and the index "C".
            String[] parts = entry.split("\\|");
            contacts.add(new ContactModel(parts[0] + " (+" + parts[1] + ")", parts[1], parts[0].substring(0, 1)));
        }
        ContactAdapter adapter = new ContactAdapter(contacts);
        adapter.setOnItemClickListener((v, position) -> {
            setResult(RESULT_OK, new Intent().putExtra("contactModel", contacts.get(position)));
            finish();
        });
        RecyclerView list = findViewById(R.id.rv_area_codes);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
