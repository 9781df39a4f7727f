/*
 * Shows a searchable list of country dialing codes and, once the user picks one or backs out,
 * opens a phone-number layer chosen by the constructor's mode. The constructor inflates the
 * layout, wires the click and search listeners, then requests the country list.
 * CountryListListener fills allCountries, filteredCountries and countryAdapter when the reply
 * arrives, so they stay null until then. A selection stores the country, icon and phone code in
 * DialogManager before the next layer is shown.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelCountryCode;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;

/**
 * Layer Country Code
 */
public class CountryCodeView extends LayerBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView countryList;
    /**
     * Full server list. filteredCountries starts as the same list object, and each search replaces
     * it with a new list, so the full list is not altered by searching.
     */
    List<ModelCountryCode> allCountries;
    List<ModelCountryCode> filteredCountries;
    CountryCodeAdapter countryAdapter;
    private RelativeLayout backLayout;
    private LinearLayout searchLayout;
    private EditText searchInput;
    /**
     * Picks the layer selectCountry opens: 0 LoginPhoneView, 1 GuestPhoneInputView, 2
     * LayerActivePhoneInvalid, 3 ActivePhoneLayer; any other value opens nothing.
     */
    private int mode = 0;

    /**
     * Khởi tạo view cho layer gồm cả giao diện và sự kiện tương ứng
     *
     * @param context
     */
    public CountryCodeView(Context context, int mode) {
        super(context);
        this.mode = mode;
        LayoutInflater inflater = LayoutInflater.from(context);
        parentView = inflater.inflate(LayoutIds.sdk_mobo_select_country_code,
                null);
        this.addView(parentView);
        initViews();
        // Requested after initViews because the reply handler calls setAdapter on countryList,
        // which must already be bound.
        getCountryListFromServer();
    }

    /**
     * Hiển thị view tương ứng và xử lý sự kiện cho từng view
     */
    private void initViews() {
        backLayout = (RelativeLayout) parentView.findViewById(ResourceIds.layout_select_contry_back);
        searchLayout = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_ll_search);
        countryList = (ListView) parentView.findViewById(ResourceIds.listview_country);
        searchInput = (EditText) parentView.findViewById(ResourceIds.sdk_mobo_message_et_search);
        countryList.setOnItemClickListener(this);
        searchLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // Search country
        searchInput.addTextChangedListener(new CountrySearchWatcher(this));
    }


    /**
     * Xử lý sự kiện click List country
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Positions index the filtered list, since that is what the adapter shows after a search;
        // a position past its end is ignored.
        if (position < filteredCountries.size()) {
            ModelCountryCode country = filteredCountries.get(position);
            DialogManager.getInstance().setCountry(country.getCountry());
            DialogManager.getInstance().setCountryIcon(country.getIcon());
            DialogManager.getInstance().setCountryPhone(country.getPhone());
            selectCountry(country.getIcon(), country.getPhone());
        }
    }


    /**
     * Khi chọn quốc gia
     *
     * @param flag
     * @param countryCode
     */
    private void selectCountry(String flag, String countryCode) {
        if (mode == 0) {
            // Each layer receives the flag and the code wrapped as "(+code)", for example "84"
            // becomes "(+84)".
            DialogManager.getInstance().showLayer(new LoginPhoneView(MoboSDK.getInstance().getActivity(), flag, ("(+" + countryCode + ")")));
        } else if (mode == 1) {
            DialogManager.getInstance().showLayer(new GuestPhoneInputView(MoboSDK.getInstance().getActivity(), flag, ("(+" + countryCode + ")")));
        } else if (mode == 2) {
            DialogManager.getInstance().showLayer(new LayerActivePhoneInvalid(MoboSDK.getInstance().getActivity(), flag, ("(+" + countryCode + ")")));
        } else if (mode == 3) {
            DialogManager.getInstance().showLayer(new ActivePhoneLayer(MoboSDK.getInstance().getActivity(), flag, ("(+" + countryCode + ")")));
        }
    }

    /**
     * request to server the country list
     */
    private void getCountryListFromServer() {
        ApiClient.getInstance().getCountryList(
                new CountryListListener(this)
        );
    }

    /**
     * Xử lý các sự kiện click khi cho từng views
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backLayout) {
            // Back reuses selectCountry with an empty flag and code, which returns to the mode's
            // layer with code text "(+)" and leaves DialogManager's stored country as it was.
            selectCountry("", "");
            return;
        }
        if (v == searchLayout) {
            String searchString = searchInput.getText().toString();
            // -1 marks text that is not a whole number. Example: "84" parses and is matched
            // against phone codes, while "viet" fails to parse and is matched case-insensitively
            // against country and name. Typing "-1" also parses to -1, so it takes the text
            // branch.
            int phoneNum = -1;
            try {
                phoneNum = Integer.parseInt(searchString);
            } catch (Exception e) {

            }
            // An empty search box fails to parse and takes the text branch, where every string
            // contains the empty string, so all countries match again.
            filteredCountries = new ArrayList<ModelCountryCode>();
            for (int i = 0; i < allCountries.size(); i++) {
                if (phoneNum != -1) {
                    if (allCountries.get(i).getPhone().contains(searchString)) {
                        filteredCountries.add(allCountries.get(i));
                    }
                } else {
                    if (allCountries.get(i).getCountry().toLowerCase().contains(searchString.toLowerCase())
                            || allCountries.get(i).getName().toLowerCase().contains(searchString.toLowerCase())) {
                        filteredCountries.add(allCountries.get(i));
                    }
                }
            }
            // The adapter keeps its identity and only its items change, so notifyDataSetChanged is
            // needed for the ListView to redraw.
            countryAdapter.setItems(filteredCountries);
            countryAdapter.notifyDataSetChanged();
        }
    }
}
