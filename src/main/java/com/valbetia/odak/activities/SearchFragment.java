/*
 * Shows search results for one query string. newInstance stores the query in the fragment
 * arguments, and onCreate reads it back and starts a SearchAsync task. onViewCreated binds the
 * result list, the quoted heading, the empty-result text and the close button. The task fetches
 * FavoriteItem entries through WebService on a background thread, then on the main thread either
 * fills the list via SearchListAdapter or shows the no-result text. The host context must
 * implement OnFragmentInteractionListener, which onAttach enforces.
 */
package com.valbetia.odak.activities;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetia.odak.R;
import com.valbetia.odak.adapters.SearchListAdapter;
import com.valbetia.odak.classes.FavoriteItem;
import com.valbetia.odak.webservice.WebService;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends Fragment {

    ImageView closeFragment;
    ListView searchListView;
    SearchListAdapter searchListAdapter;
    TextView searchedText,noResultText;

    /**
     * Bundle key shared by newInstance, which writes the query, and onCreate, which reads it; both
     * must use this same constant.
     */
    private static final String ARG_SEARCH_PARAM = "param1";

    /**
     * Query taken from the arguments; used both in the request and in the heading text set in
     * onViewCreated.
     */
    private String mSearchParam;

    private OnFragmentInteractionListener mListener;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param searchParam1 Parameter 1.
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(String searchParam1) {
        // Passing the query through setArguments rather than a constructor lets the framework
        // recreate the fragment with the same query, because it rebuilds fragments through the
        // empty constructor and restores their arguments.
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_PARAM, searchParam1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without arguments runs no search and leaves mSearchParam null.
        if (getArguments() != null) {
            mSearchParam = getArguments().getString(ARG_SEARCH_PARAM);
            // The request starts as soon as the fragment is created; its result is shown in the
            // views that onViewCreated binds.
            new SearchAsync(mSearchParam).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchListView = (ListView) getView().findViewById(R.id.searched_list);
        closeFragment = (ImageView) getView().findViewById(R.id.close_search_fragment);
        searchedText = (TextView) getView().findViewById(R.id.searched_text);
        noResultText = (TextView) getView().findViewById(R.id.no_result_text);

        // Heading wraps the query in quotes with a space on each side, so a query of abc is shown
        // as " abc ".
        searchedText.setText("\" " + mSearchParam + " \"");

        closeFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing this fragment in its own transaction closes the results;
                // ShowContentActivity adds a fresh fragment to the holder for each later search.
                getActivity().getSupportFragmentManager().beginTransaction().remove(SearchFragment.this).commit();
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the listener, so a wrong host is
        // caught before any interaction.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching;
        // onButtonPressed then does nothing.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * execute() is called with no arguments, so params in doInBackground is always empty and only
     * the query given to the constructor is used.
     */
    class SearchAsync extends AsyncTask<Integer,Void,ArrayList<FavoriteItem>>
    {
        String searchParam = "";
        WebService webService;

        SearchAsync (String _searchParam)
        {
            searchParam = _searchParam;
            webService = new WebService();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<FavoriteItem> doInBackground(Integer... params) {
            // Uri.encode percent-escapes the query so spaces and reserved characters cannot break
            // the searchKey parameter; for example, a b is sent as a%20b.
            return webService.getSearchItemList("http://api.example/api/cms/Search?searchKey=" + Uri.encode(searchParam));
        }

        @Override
        protected void onPostExecute(ArrayList<FavoriteItem> contentItemList) {
            super.onPostExecute(contentItemList);
            // Runs on the main thread. A non-empty list installs a new adapter and shows the list;
            // an empty one hides the list and shows the no-result text, so only one of the two is
            // visible.
            if (contentItemList.size() != 0) {
                searchListAdapter = new SearchListAdapter(getActivity(), contentItemList);
                searchListView.setAdapter(searchListAdapter);
                searchListView.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
            }

            else
            {
                searchListView.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        }
    }
}
