/*
 * Feeds a Spinner with enterprises from a LiveData list, with an empty placeholder row at position
 * zero ahead of the real entries. It bypasses ArrayAdapter's own storage: getCount and getItem
 * read the current LiveData value directly. An observer tied to the fragment's view lifecycle
 * calls notifyDataSetChanged whenever the list changes. The selected view and the drop-down rows
 * come from the same text layout and differ only in text colour.
 */
package com.obrovan.senncodpc.enrollment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.network.model.enterprises.EnterpriseDto;

import java.util.List;
import java.util.Objects;

public class EnterpriseSpinnerAdapter extends ArrayAdapter<EnterpriseDto> {

    private final Fragment mFragment;
    private LiveData<List<EnterpriseDto>> mListLiveData;

    public EnterpriseSpinnerAdapter(Fragment fragment, int resource) {
        super(Objects.requireNonNull(fragment.getContext()), resource);
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        List<EnterpriseDto> list = mListLiveData.getValue();
        // One extra slot for the blank first row: a list of three gives a count of four, and no
        // list yet gives one.
        return (list != null) ? (list.size() + 1) : 1;
    }

    @Override
    public EnterpriseDto getItem(int position) {
        // Position zero is the blank row; any other position is shifted down by one, so position 2
        // maps to list index 1.
        if (position == 0) return null;
        List<EnterpriseDto> list = mListLiveData.getValue();
        return (list != null) ? list.get(position - 1) : null;
    }

    public void setData(LiveData<List<EnterpriseDto>> listLiveData) {
        mListLiveData = listLiveData;
        // Needs the fragment's view to exist, because getViewLifecycleOwner throws before it does.
        mListLiveData.observe(mFragment.getViewLifecycleOwner(), new Observer<List<EnterpriseDto>>() {
            @Override
            public void onChanged(List<EnterpriseDto> enterpriseDtoList) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position, parent, R.color.spinnerText);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position, parent, R.color.spinnerDropdownText);
    }

    private View getSpinnerView(int position, ViewGroup parent, int colorResId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // convertView is not reused, so every call inflates a new TextView.
        TextView view = (TextView) inflater.inflate(R.layout.enterprise_text, parent, false);
        view.setTextColor(ContextCompat.getColor(getContext(), colorResId));
        EnterpriseDto enterpriseDto = getItem(position);
        // The placeholder row is left with no text.
        if (enterpriseDto != null) {
            view.setText(enterpriseDto.getName());
        }

        return view;
    }

}
