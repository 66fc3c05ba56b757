/*
 * Carries one search choice between screens: a search type, a source page, and a chosen brand,
 * category or vehicle series, each in its own nested holder. The two ints read 0 until set. A
 * holder that was never set stays null, so a reader has to check which of the three it got.
 */
package com.zalnolix.egarage.event;

public class SearchBrandCategoryVehicleEvent {
    /**
     * Plain int; nothing in this class limits its values.
     */
    private int searchType;
    private int sourcePage;
    /**
     * Null until setBrand runs, like category and vehicle below.
     */
    private BrandEvent brand;
    private CategoryEvent category;
    private VehicleEvent vehicle;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    public BrandEvent getBrand() {
        return brand;
    }

    public void setBrand(BrandEvent brand) {
        this.brand = brand;
    }

    public CategoryEvent getCategory() {
        return category;
    }

    public void setCategory(CategoryEvent category) {
        this.category = category;
    }

    public VehicleEvent getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleEvent vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Id and name of one brand; brandId reads 0 and brandName null until set.
     */
    public static class BrandEvent {
        private long brandId;
        private String brandName;

        public long getBrandId() {
            return brandId;
        }

        public void setBrandId(long brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }

    /**
     * A category by name with thirdCategoryId and fourthCategoryId; either id reads 0 when it was
     * not set.
     */
    public static class CategoryEvent {
        private String categoryName;
        private long thirdCategoryId;
        private long fourthCategoryId;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public long getThirdCategoryId() {
            return thirdCategoryId;
        }

        public void setThirdCategoryId(long thirdCategoryId) {
            this.thirdCategoryId = thirdCategoryId;
        }

        public long getFourthCategoryId() {
            return fourthCategoryId;
        }

        public void setFourthCategoryId(long fourthCategoryId) {
            this.fourthCategoryId = fourthCategoryId;
        }
    }

    /**
     * A vehicle series by id and name. Inside this file the name VehicleEvent means this nested
     * class, not the top-level VehicleEvent of the same package.
     */
    public static class VehicleEvent {
        private long vehicleSerialId;
        private String vehicleSerialName;

        public long getVehicleSerialId() {
            return vehicleSerialId;
        }

        public void setVehicleSerialId(long vehicleSerialId) {
            this.vehicleSerialId = vehicleSerialId;
        }

        public String getVehicleSerialName() {
            return vehicleSerialName;
        }

        public void setVehicleSerialName(String vehicleSerialName) {
            this.vehicleSerialName = vehicleSerialName;
        }
    }
}
