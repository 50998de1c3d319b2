/*
 * Shows the languages read from the app database in a scrolling list and hands the tapped one back
 * to the activity that started this screen. A tap puts that Language into the result Intent under
 * "MESSAGE", sets result code 1 and closes the screen. The cancel view closes it without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package com.pelvolia.alllang.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.adapter.CustomItemClickListener;
import com.pelvolia.alllang.adapter.LangAdapter;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.new_model.Language;
import com.pelvolia.alllang.view.MyCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class UploadMediaOption extends AppCompatActivity {


    RecyclerView language_recycler;
    LangAdapter langAdapter;
    LinearLayoutManager mLayoutManager;
    List<Language> languageList = new ArrayList<>();
    String access_token;
    MyCustomFontTextView cancel,camera,album,album2,album3,album4,album5,album6,album7,album8;


    private  DBPelvolia database;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );

        setContentView ( R.layout.sheet_dictionary_recyler );


        cancel = (MyCustomFontTextView)findViewById ( R.id.cancel );
        cancel.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View view ) {
                // No setResult call happens on this path, so the default canceled result is what
                // the caller sees.
                finish ();
            }
        } );

        database = DBPelvolia.getInstance (UploadMediaOption.this);
        // The returned list replaces languageList, so the click handler below reads whatever list
        // getLanguages gives back, not necessarily the empty list that was passed in.
        languageList =   database.getLanguages ( languageList );



        language_recycler = (RecyclerView) findViewById ( R.id.language_recycler );
        language_recycler.setLayoutManager ( new LinearLayoutManager ( this ) );

        language_recycler.setItemAnimator ( new DefaultItemAnimator () );

        langAdapter = new LangAdapter ( languageList, new CustomItemClickListener () {
            @Override
            public void onItemClick ( View v, int position ) {
                // The position is valid only while languageList and the adapter's data are the same
                // list.
                Language language = languageList.get(position);

                Intent returnIntent = new Intent();
                // For this putExtra overload to compile, Language must be Parcelable or
                // Serializable; the caller reads it back under the same "MESSAGE" key.
                returnIntent.putExtra("MESSAGE",language);
                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the
                // caller's onActivityResult has to test for 1.
                setResult(1,returnIntent);
                finish();
            }
        }, new LangAdapter.MyRecyclerViewListener () {
            @Override
            public void check ( View v, int position, boolean isChecked ) {

            }

            @Override
            public void openProfile ( int position ) {

            }
        } );


        language_recycler.setAdapter ( langAdapter );
        // The adapter was attached with its list on the line above, so this refresh only repeats
        // the first bind.
        langAdapter.notifyDataSetChanged ();

    }




    public void onStart () {
        super.onStart ();

    }



}
