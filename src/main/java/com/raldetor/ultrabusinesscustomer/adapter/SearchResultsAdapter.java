/*
 * Shows search results in a dropdown, each as a name plus a label saying whether it came from
 * services, packages, deals or products. getView reuses a recycled row when one is given, or
 * inflates a new one. It fills in the name, then lets setFromText pick the label from the result's
 * item type.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.model.SearchResult;

import java.util.List;

public class SearchResultsAdapter extends ArrayAdapter<SearchResult> {

    private Context mContext;

    public SearchResultsAdapter(Context context, List<SearchResult> results){
        // getView does not use the built-in single-text layout given to the superclass; it
        // inflates its own row layout instead.
        super(context, android.R.layout.simple_list_item_1,results);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Get current data item for this position
        SearchResult searchResult = getItem(position);

        // 2. check if existing view is being reused, otherwise inflate the view
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.each_search_result_dropdown_item,parent,
                    false);
        }
        // 3. Lookup view for data population
        TextView textViewName = convertView.findViewById(R.id.textViewName);
        // Both views are looked up on every call, because no holder caches the child views of a
        // reused row.
        TextView textViewFrom = convertView.findViewById(R.id.textViewFrom);

        // 4. Populate the data into the template view using data object
        textViewName.setText(searchResult.getName());
        setFromText(searchResult,textViewFrom);

        // 5. Return the completed view to render on screen
        return convertView;
    }

    /**
     * Maps the item type to a localized label. Any type outside the four listed cases sets empty
     * text, so a recycled row never keeps an older label.
     */
    private void setFromText(SearchResult result, TextView textView){
        switch (result.getItemType()){
            case SERVICE:
                textView.setText(mContext.getString(R.string.from_services));
                break;
            case PACKAGE:
                textView.setText(mContext.getString(R.string.from_packages));
                break;
            case DEAL:
                textView.setText(mContext.getString(R.string.from_deals));
                break;
            case PRODUCT:
                textView.setText(mContext.getString(R.string.from_products));
                break;
            default:
                textView.setText("");
                break;
        }
    }
}
