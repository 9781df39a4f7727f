/*
 * Describes one country entry parsed by Gson from the keys country, phone, icon and name, each a
 * plain string with a getter.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelCountryCode {
    @SerializedName("country")
    private String country;

    @SerializedName("phone")
    private String phone;

    @SerializedName("icon")
    private String icon;

    @SerializedName("name")
    private String name;

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: phone prints as countryCode, icon as countryFlag
        // and name as countryName.
        return "ModelCountryCode{" +
                "country='" + country + '\'' +
                ", countryCode='" + phone + '\'' +
                ", countryFlag='" + icon + '\'' +
                ", countryName='" + name + '\'' +
                '}';
    }
}
