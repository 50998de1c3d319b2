/*
 * RecyclerView adapter that shows one row per Language, displaying its name in a custom-font text
 * view. Each inflated row gets a click listener that forwards the view and the holder's current
 * position to the CustomItemClickListener given to the constructor.
 */
package com.pelvolia.alllang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.new_model.Language;
import com.pelvolia.alllang.view.MyCustomFontTextView;

import java.util.List;

public class LangAdapter extends RecyclerView.Adapter<LangAdapter.MyViewHolder> {
    MyRecyclerViewListener myRecyclerViewListener;
    Context context;
    CustomItemClickListener listener;
    private List<Language> languageList;
    private static String today;

    public LangAdapter(List<Language> languageList, CustomItemClickListener listener, MyRecyclerViewListener myRecyclerViewListener) {
        this.languageList = languageList;
        this.listener = listener;
        this.myRecyclerViewListener = myRecyclerViewListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.language_row, parent, false);
        final MyViewHolder mViewHolder = new MyViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at creation, so
                // a recycled holder reports the row it currently shows. RecyclerView returns
                // NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(v, mViewHolder.getAdapterPosition());
            }
        });
        // Overwritten with the parent's context each time a holder is created.
        context = parent.getContext();
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // languageList is held by reference, not copied, so outside changes to it need a notify call
        // before rows rebind.
        Language language = languageList.get(position);

        holder.text.setText(language.getLanguage_name());
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list size, so items added elsewhere appear after a notify
        // call.
        return languageList.size();
    }


    /**
     * Callback for toggling a row's checked state and opening a profile by position.
     */
    public interface MyRecyclerViewListener {
        void check(View view, int position, boolean check);

        void openProfile(int position);

    }

    /**
     * Caches the row's text view so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        MyCustomFontTextView text;


        public MyViewHolder(View view) {
            super(view);

            text = (MyCustomFontTextView) view.findViewById(R.id.text);

        }

    }

}
