/*
 * Shows a list screen where the tapped row's position decides where to go. Row 0 opens the
 * list-type selection activity, and rows 1 to 6 each open an in-app web view with one fixed web
 * address. onCreateView inflates the layout, then onViewCreated wires the click listener and
 * records a screen view. Rows are matched by index only, so the order of entries the list shows
 * must line up with the switch.
 */
package com.norlatia.tandy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlatia.tandy.list.ListTypeSelectionActivity;

public class MoreFragment extends Fragment {
    /**
     * Set in onViewCreated from the hosting activity; the cast there requires this fragment to be
     * hosted by MainActivity.
     */
    MainActivity mainActivity;
    private ListView listView;

    /**
     * Fixed addresses handed to WebViewActivity by row position; rows 1 to 6 use these in
     * declaration order.
     */
    private static final String BLOG_URL = "http://blog.hobby-journal.example/";
    private static final String FACEBOOK_URL = "https://www.facebook.com/sampleshop";
    private static final String TWITTER_URL = "https://twitter.com/sampleshop";
    private static final String PINTEREST_URL = "http://www.pinterest.com/sampleshop/";
    private static final String INSTAGRAM_URL = "http://instagram.com/sampleshop";
    private static final String GOOGLE_PLUS_URL = "https://plus.google.com/000000000000000000000/posts";



    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.more_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity = (MainActivity)getActivity();

        setupListView();

        AnalyticsManager.sendEvent(getActivity(), "More");
    }

    private void setupListView(){
        // getView() returns the view from onCreateView only after that method has returned, which
        // is why this setup runs from onViewCreated.
        listView = getView().findViewById(R.id.list_view);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                        // Positions outside 0 to 6 match no case, so tapping them does nothing.
                        switch (index){
                            case 0:{
                                goToListSelectionPage();
                                break;
                            }

                            case 1:{
                                pushWebViewWithUrl(BLOG_URL);
                                break;
                            }

                            case 2:{
                                pushWebViewWithUrl(FACEBOOK_URL);
                                break;
                            }

                            case 3:{
                                pushWebViewWithUrl(TWITTER_URL);
                                break;
                            }

                            case 4:{
                                pushWebViewWithUrl(PINTEREST_URL);
                                break;
                            }

                            case 5:{
                                pushWebViewWithUrl(INSTAGRAM_URL);
                                break;
                            }

                            case 6:{
                                pushWebViewWithUrl(GOOGLE_PLUS_URL);
                                break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Starts the selection screen from the hosting activity; getActivity() must be non-null, so
     * this only works while the fragment is attached.
     */
    private void goToListSelectionPage(){
        Intent myIntent = new Intent(getActivity(), ListTypeSelectionActivity.class);
        getActivity().startActivity(myIntent);
    }

    private void pushWebViewWithUrl(String theUrl){
        Intent myIntent = new Intent(getActivity(), WebViewActivity.class);
        // The receiving activity can find the address only under this exact key string.
        myIntent.putExtra("URL_STRING_KEY", theUrl);
        getActivity().startActivity(myIntent);
    }
}
