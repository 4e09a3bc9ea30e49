/*
 * Collects, through chained setters that each return the builder, whether the province, city and
 * district levels of a city picker dialog are enabled.
 */
package com.talrario.lib_project_common.widget.builder;

import android.content.Context;

import com.talrario.lib_project_common.widget.CityPickerDialog;

public class CityPickerBuilder {
    /**
     * All three levels stay false until they are set.
     */
    private boolean                           enableProvince;
    private boolean                           enableCity;
    private boolean                           enableDistrict;

    private CityPickerDialog.OnConfirmListener listener;




    public CityPickerBuilder enableProvince(boolean enableProvince) {
        this.enableProvince = enableProvince;
        return this;
    }

    public CityPickerBuilder enableCity(boolean enableCity) {
        this.enableCity = enableCity;
        return this;
    }

    public CityPickerBuilder enableDistrict(boolean enableDistrict) {
        this.enableDistrict = enableDistrict;
        return this;
    }

    public CityPickerDialog createDialog(Context context)
    {
        return null;
    }
}
