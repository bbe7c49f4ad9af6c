/*
 * Shows a screen of eight buttons, each of which opens one fixed web page inside WebViewActivity.
 * onCreateView only inflates the layout. onViewCreated then caches the host activity, wires every
 * button and logs an analytics event. Each click listener builds an Intent that carries its page
 * address and starts it through the cached host activity.
 */
package com.norlatia.tandy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class VideosFragment extends Fragment {
    /**
     * Each address constant is passed by exactly one button listener in setupButtons; the last one
     * opens a user page instead of a playlist.
     */
    private final String HANDTOOLS_URL = "https://www.youtube.com/playlist?list=PL2v0zL3aZty8UudUW4dlP9tkqGH-fTg7w";
    private final String SETTING_HARDWARE_URL = "https://www.youtube.com/playlist?list=PL2v0zL3aZty8wJ7tcYTLLTrkFkEGXae0V";
    private final String DYE_AND_FINISH_URL = "https://www.youtube.com/playlist?list=PL2v0zL3aZty-RVYhF0BmyHEDaULF7pQmO";
    private final String STAMPING_CARVING_URL = "https://www.youtube.com/playlist?list=PL2v0zL3aZty_LfJYbMRc0Wrp_RMOJp3Yf";
    private final String LACING_URL = "https://www.youtube.com/playlist?list=PL2v0zL3aZty-RPep7sBL6AB6gquOi3ZZ4";
    private final String KIT_AND_PROJECT_URL = "https://www.youtube.com/playlist?list=PL2v0zL3aZty8yNu4tTDJRPiVRfL17aCpP";
    private final String MISC_URL = "https://www.youtube.com/playlist?list=PL2v0zL3aZty-3Hvc_-07zEAxnCzI89fd6";
    private final String VIEW_ALL_URL = "https://m.youtube.com/user/ExampleCraftChannel";

    private Button handtoolsButton;
    private Button settingHardwareButton;
    private Button dyeAndFinishButton;
    private Button stampingAndCarvingButton;
    private Button lacingButton;
    private Button kitAndProjectButton;
    private Button miscButton;
    private Button viewAllButton;

    /**
     * Set in onViewCreated and used by every click listener to build and start the Intent. The
     * cast requires the fragment to be hosted by MainActivity, or onViewCreated throws
     * ClassCastException.
     */
    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        View rootView = inflater.inflate(
            R.layout.videos_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity = (MainActivity) getActivity();

        // setupButtons looks buttons up through getView(), which only returns the layout once
        // onCreateView has returned, so it must run from here and not earlier.
        setupButtons();
        // Sent each time the view is created, so a view rebuilt when returning to this fragment
        // logs the event again.
        AnalyticsManager.sendEvent(getActivity(), "Videos");
    }

    /**
     * Finds each button in the inflated layout and attaches a listener that differs only in the
     * address constant it sends. A button id missing from the layout makes findViewById return
     * null, and the following setOnClickListener call throws.
     */
    private void setupButtons() {
        handtoolsButton = getView().findViewById(R.id.handtools_button);
        handtoolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address travels under the "URL_STRING_KEY" extra, so this key must match the
                // one WebViewActivity reads.
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", HANDTOOLS_URL);
                mainActivity.startActivity(myIntent);
            }
        });

        settingHardwareButton = getView().findViewById(R.id.setting_hardware_button);
        settingHardwareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", SETTING_HARDWARE_URL);
                mainActivity.startActivity(myIntent);
            }
        });

        dyeAndFinishButton = getView().findViewById(R.id.dye_and_finish_button);
        dyeAndFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", DYE_AND_FINISH_URL);
                mainActivity.startActivity(myIntent);
            }
        });

        stampingAndCarvingButton = getView().findViewById(R.id.stamping_and_carving_button);
        stampingAndCarvingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", STAMPING_CARVING_URL);
                mainActivity.startActivity(myIntent);
            }
        });

        lacingButton = getView().findViewById(R.id.lacing_button);
        lacingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", LACING_URL);
                mainActivity.startActivity(myIntent);
            }
        });

        kitAndProjectButton = getView().findViewById(R.id.kit_and_project_button);
        kitAndProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", KIT_AND_PROJECT_URL);
                mainActivity.startActivity(myIntent);
            }
        });

        miscButton = getView().findViewById(R.id.misc_button);
        miscButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", MISC_URL);
                mainActivity.startActivity(myIntent);
            }
        });

        viewAllButton = getView().findViewById(R.id.view_all_button);
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mainActivity, WebViewActivity.class);
                myIntent.putExtra("URL_STRING_KEY", VIEW_ALL_URL);
                mainActivity.startActivity(myIntent);
            }
        });
    }
}
