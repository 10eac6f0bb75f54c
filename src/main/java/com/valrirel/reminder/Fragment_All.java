/*
 * Lists every stored reminder. Each time the view is created, it loads all rows through the
 * database adapter with an empty filter and hands the list to RecyclerViewAdapter in a vertical
 * linear layout.
 */
package com.valrirel.reminder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.model.Remindermodel;
import com.valrirel.reminder.recycleradapter.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_All extends Fragment {
    View myView;
    RecyclerView recyclerView;
    List<Remindermodel> data;
    MyDataBaseAdapter dataBaseAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_all, container, false);

        dataBaseAdapter = new MyDataBaseAdapter(getActivity());
        data = new ArrayList<>();
        // This replaces the empty list created on the line above. A null result only triggers the
        // toast below, and the same value still reaches the adapter.
        data = dataBaseAdapter.getAllData("");
        if (data == null) {
            Toast.makeText(getActivity(), "No alarm created", Toast.LENGTH_LONG).show();
        }
        recyclerView = myView.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The list is read once per view creation, so rows added later show up only when the view
        // is built again.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(data, getActivity());
        recyclerView.setAdapter(adapter);

        return myView;

    }

}
