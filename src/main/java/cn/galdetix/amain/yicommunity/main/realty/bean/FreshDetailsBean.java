/*
 * Carries the details of one new-home project: a DataBean whose facts are mostly strings, plus
 * picture entries, tags and a list of PlanBean floor plans. DataBean and PlanBean are
 * Serializable, so a whole detail or a single plan can be put into an Intent or Bundle extra, and
 * any field added to them must be serializable too. getData returns the field written by setData,
 * narrowed to this DataBean. Numbers, dates, ratios and areas are kept as the text received, units
 * included, so each caller parses what it needs.
 */
package cn.galdetix.amain.yicommunity.main.realty.bean;

import java.io.Serializable;
import java.util.List;

public class FreshDetailsBean extends BaseBean {


    /**
     * data : {"fid":"10920","housesName":"观江悦","alias":"","salesStatu":"1","openTime":"2017-09-28","completionTime":"2018-12-31","district":"滨江,越城区 ",
     * "price":"消费决定价格","firstRatio":"20","salesAddress":"金鸡扎将位于杭州江边，交通十分便利。","buildType":"板楼","propertyTime":"40","decorationType":"毛坯",
     * "plotRatio":"5","greenRatio":"25%","planUser":"无","floorCondition":"无","floorArea":"45.0万平米","coveredArea":"22.50万平米",
     * "progressOfWorks":"主体完成","propertyFee":"20.00","carNumber":"1125","carRatio":"1.84","undergroundCarNumber":"3018",
     * "county":"滨江","town":"滨江",
     * "planList":[{"id":67,"HouseName":"报建中","room":4,"hall":8,"toilet":3,"sellType":"2","price":"","area":"","type":"405,406,407","orientation":"","storeyHeight":"","firstRatio":"20","payMonthly":"","typeDistribution":null}],
     * "nHouseTags":["32","3F","33"]}
     */

    private DataBean data;

    /**
     * Covariant override, so callers get a DataBean without a cast; it is null until setData runs.
     */
    @Override
    public DataBean getData() {
        return data;
    }


    /**
     * Only writes this class's field; unlike the entrust condition beans, it does not pass the
     * value to the base class's setData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable so the whole detail can travel in an extra; the String fields qualify as they
     * are, but each List must be a serializable implementation at run time, such as ArrayList.
     */
    public static class DataBean implements Serializable{
        /**
         * fid : 10920
         * housesName : 观江悦
         * alias :
         * salesStatu : 1
         * openTime : 2017-09-28
         * completionTime : 2018-12-31
         * district : 滨江,越城区
         * price : 消费决定价格
         * firstRatio : 20
         * salesAddress : 金鸡扎将位于杭州江边，交通十分便利。
         * buildType : 板楼
         * propertyTime : 40
         * decorationType : 毛坯
         * plotRatio : 5
         * greenRatio : 25%
         * planUser : 无
         * floorCondition : 无
         * floorArea : 45.0万平米
         * coveredArea : 22.50万平米
         * progressOfWorks : 主体完成
         * propertyFee : 20.00
         * carNumber : 1125
         * carRatio : 1.84
         * undergroundCarNumber : 3018
         * county : 滨江
         * town : 滨江
         * nHouseTags : ["32","3F","33"]
         */

        private String fid;
        private String housesName;
        /**
         * Empty in the sample, so display code should expect an empty string here as well as null.
         */
        private String alias;
        /**
         * A status code kept as text, "1" in the sample; this class does not interpret the codes.
         */
        private String salesStatu;
        /**
         * Dates arrive as year-month-day text, as in the sample, and are never parsed here;
         * comparing them needs parsing by the caller.
         */
        private String openTime;
        private String completionTime;
        /**
         * The sample holds two names joined by a comma with a trailing space, so splitting or
         * matching should trim each part.
         */
        private String district;
        /**
         * May be free text rather than a figure, as in the sample, so it cannot be assumed to be
         * numeric.
         */
        private String price;
        /**
         * The sample value "20" has no percent sign, while greenRatio's "25%" does, so the two
         * ratios need different parsing.
         */
        private String firstRatio;
        private String salesAddress;
        private String buildType;
        /**
         * The sample value "40" is a bare number; the value carries no unit.
         */
        private String propertyTime;
        private String decorationType;
        /**
         * Absent from the sample payload, as are propertyCompany, salesCall, salesCallExt,
         * freshUrl and housePictureList; each stays null until it is set.
         */
        private String developer;
        private String plotRatio;
        /**
         * Includes the percent sign, as in "25%", so a numeric parse must strip it first.
         */
        private String greenRatio;
        private String planUser;
        private String floorCondition;
        /**
         * Area text carries its unit, as in "45.0万平米", so both the number and the ten-thousand
         * multiplier must be read from the string.
         */
        private String floorArea;
        private String coveredArea;
        private String progressOfWorks;
        /**
         * A decimal string such as "20.00"; it should be parsed as a decimal, not as an int.
         */
        private String propertyFee;
        private String propertyCompany;
        /**
         * This count and the next two fields are strings too: "1125", "1.84" and "3018" in the
         * sample; only carRatio has a fraction.
         */
        private String carNumber;
        private String carRatio;
        private String undergroundCarNumber;
        /**
         * County and town are both "滨江" in the sample; they are kept apart from district, which
         * may list more than one name.
         */
        private String county;
        private String town;
        /**
         * salesCall and salesCallExt are separate strings, and PlanBean has a salesCall field of
         * its own, so a plan-level value can differ from this one.
         */
        private String salesCall;
        private String salesCallExt;
        private String freshUrl;
        /**
         * Each entry is a String; the list is handed out and replaced by reference and is never
         * copied.
         */
        private List<String> housePictureList;
        /**
         * The project's floor plans, each a PlanBean; the sample holds one, with id 67.
         */
        private List<PlanBean> planList;
        /**
         * Short tag strings such as "32" and "3F", kept verbatim and not mapped to labels here.
         */
        private List<String> nHouseTags;

        /**
         * fid is a String, matching the sample "10920" and the string fids in the request beans.
         */
        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getHousesName() {
            return housesName;
        }

        public void setHousesName(String housesName) {
            this.housesName = housesName;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getSalesStatu() {
            return salesStatu;
        }

        public void setSalesStatu(String salesStatu) {
            this.salesStatu = salesStatu;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getCompletionTime() {
            return completionTime;
        }

        public void setCompletionTime(String completionTime) {
            this.completionTime = completionTime;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFirstRatio() {
            return firstRatio;
        }

        public void setFirstRatio(String firstRatio) {
            this.firstRatio = firstRatio;
        }

        public String getSalesAddress() {
            return salesAddress;
        }

        public void setSalesAddress(String salesAddress) {
            this.salesAddress = salesAddress;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getPropertyTime() {
            return propertyTime;
        }

        public void setPropertyTime(String propertyTime) {
            this.propertyTime = propertyTime;
        }

        public String getDecorationType() {
            return decorationType;
        }

        public void setDecorationType(String decorationType) {
            this.decorationType = decorationType;
        }

        public String getDeveloper() {
            return developer;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public String getPlotRatio() {
            return plotRatio;
        }

        public void setPlotRatio(String plotRatio) {
            this.plotRatio = plotRatio;
        }

        public String getGreenRatio() {
            return greenRatio;
        }

        public void setGreenRatio(String greenRatio) {
            this.greenRatio = greenRatio;
        }

        public String getPlanUser() {
            return planUser;
        }

        public void setPlanUser(String planUser) {
            this.planUser = planUser;
        }

        public String getFloorCondition() {
            return floorCondition;
        }

        public void setFloorCondition(String floorCondition) {
            this.floorCondition = floorCondition;
        }

        public String getFloorArea() {
            return floorArea;
        }

        public void setFloorArea(String floorArea) {
            this.floorArea = floorArea;
        }

        public String getCoveredArea() {
            return coveredArea;
        }

        public void setCoveredArea(String coveredArea) {
            this.coveredArea = coveredArea;
        }

        public String getProgressOfWorks() {
            return progressOfWorks;
        }

        public void setProgressOfWorks(String progressOfWorks) {
            this.progressOfWorks = progressOfWorks;
        }

        public String getPropertyFee() {
            return propertyFee;
        }

        public void setPropertyFee(String propertyFee) {
            this.propertyFee = propertyFee;
        }

        public String getPropertyCompany() {
            return propertyCompany;
        }

        public void setPropertyCompany(String propertyCompany) {
            this.propertyCompany = propertyCompany;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getCarRatio() {
            return carRatio;
        }

        public void setCarRatio(String carRatio) {
            this.carRatio = carRatio;
        }

        public String getUndergroundCarNumber() {
            return undergroundCarNumber;
        }

        public void setUndergroundCarNumber(String undergroundCarNumber) {
            this.undergroundCarNumber = undergroundCarNumber;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getSalesCall() {
            return salesCall;
        }

        public void setSalesCall(String salesCall) {
            this.salesCall = salesCall;
        }

        public String getSalesCallExt() {
            return salesCallExt;
        }

        public void setSalesCallExt(String salesCallExt) {
            this.salesCallExt = salesCallExt;
        }

        /**
         * Returns the stored list itself, so adding to it or removing from it changes this bean.
         */
        public List<String> getHousePictureList() {
            return housePictureList;
        }

        public void setHousePictureList(List<String> housePictureList) {
            this.housePictureList = housePictureList;
        }

        public List<PlanBean> getPlanList() {
            return planList;
        }

        /**
         * Stores the caller's list as given, so later changes to that list show through
         * getPlanList.
         */
        public void setPlanList(List<PlanBean> planList) {
            this.planList = planList;
        }

        /**
         * The accessor names use a capital N, while the field and the sample key are nHouseTags.
         */
        public List<String> getNHouseTags() {
            return nHouseTags;
        }

        public void setNHouseTags(List<String> nHouseTags) {
            this.nHouseTags = nHouseTags;
        }

        public String getFreshUrl() {
            return freshUrl;
        }

        public void setFreshUrl(String freshUrl) {
            this.freshUrl = freshUrl;
        }


    }

    /**
     * One floor plan in planList. It is Serializable like DataBean, so a single plan can be passed
     * on its own; id is an int and every other field is a String, even where the sample sends
     * numbers.
     */
    public static class PlanBean implements Serializable {
        /**
         * id : 67
         * HouseName : 报建中
         * room : 4
         * hall : 8
         * toilet : 3
         * sellType : 2
         * price :
         * area :
         * type : 405,406,407
         * orientation :
         * storeyHeight :
         * firstRatio : 20
         * payMonthly :
         * typeDistribution : null
         */

        private int id; //户型id
        private String HouseName;//户型名称
        /**
         * Held as strings although the sample sends 4, 8 and 3 for room, hall and toilet, so any
         * arithmetic on them needs parsing first.
         */
        private String room;
        private String hall;
        private String toilet;
        /**
         * A code kept as text, "2" in the sample, and separate from the project's salesStatu.
         */
        private String sellType;
        /**
         * Empty in the sample, as are area, orientation, storeyHeight and payMonthly, so display
         * code must handle empty text.
         */
        private String price;
        private String area;
        /**
         * Several values joined by commas in one string, as in "405,406,407"; splitting on commas
         * yields them.
         */
        private String type;
        private String orientation;
        private String storeyHeight;
        /**
         * The sample gives "20" at plan level, the same as the project's firstRatio; the two are
         * stored independently.
         */
        private String firstRatio;
        private String payMonthly;
        /**
         * Not in the sample; stays null unless it is set, as does salesCall below.
         */
        private String roomUrl;
        /**
         * JSON null in the sample, so null is a normal value for this field.
         */
        private String typeDistribution;
        private String salesCall;

        /**
         * An int that defaults to 0 when never set; the sample plan has id 67.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoomUrl() {
            return roomUrl;
        }

        public void setRoomUrl(String roomUrl) {
            this.roomUrl = roomUrl;
        }

        public String getHouseName() {
            return HouseName;
        }

        public void setHouseName(String HouseName) {
            this.HouseName = HouseName;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getHall() {
            return hall;
        }

        public void setHall(String hall) {
            this.hall = hall;
        }

        public String getToilet() {
            return toilet;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }

        public String getSellType() {
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public String getStoreyHeight() {
            return storeyHeight;
        }

        public void setStoreyHeight(String storeyHeight) {
            this.storeyHeight = storeyHeight;
        }

        public String getFirstRatio() {
            return firstRatio;
        }

        public void setFirstRatio(String firstRatio) {
            this.firstRatio = firstRatio;
        }

        public String getPayMonthly() {
            return payMonthly;
        }

        public void setPayMonthly(String payMonthly) {
            this.payMonthly = payMonthly;
        }

        public String getTypeDistribution() {
            return typeDistribution;
        }

        public void setTypeDistribution(String typeDistribution) {
            this.typeDistribution = typeDistribution;
        }

        public String getSalesCall() {
            return salesCall;
        }

        public void setSalesCall(String salesCall) {
            this.salesCall = salesCall;
        }
    }
}
