/*
 * Models a three-level region tree: an area holds its cities, and each city holds its counties.
 * Each level carries its own name in areaName. The nested classes are static, so a parser can
 * build them without an outer instance.
 */
package com.belvodex.fengdream_parents.common.customview.fliter.address;

import java.util.List;

/**
 * Read with Gson from assets/city.json, which binds fields: keep the field names areaName, cities, counties.
 */
public class AreaBean {
    private String areaName;
    /**
     * An area read without a cities entry keeps null here, not an empty list, so callers check
     * before looping.
     */
    private List<CitiesBean> cities;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }

    public static class CitiesBean {
        private String areaName;
        private List<CountiesBean> counties;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<CountiesBean> getCounties() {
            return counties;
        }

        public void setCounties(List<CountiesBean> counties) {
            this.counties = counties;
        }

        /**
         * The leaf level: a county has only its name.
         */
        public static class CountiesBean {
            private String areaName;

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
