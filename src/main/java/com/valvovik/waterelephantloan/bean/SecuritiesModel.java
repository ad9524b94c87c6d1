/*
 * Models a set of entries in a details list alongside a sumAmount string and a sum count, each set
 * independently. Nothing in the class computes sum or sumAmount from the list, so keeping them
 * consistent is up to whoever fills the object. DetailsBean is an inner class tied to an enclosing
 * SecuritiesModel instance and holds per-entry ids, amounts, times and counters.
 */
package com.valvovik.waterelephantloan.bean;

import java.io.Serializable;
import java.util.List;

public class SecuritiesModel implements Serializable {

    /**
     * Null until set; the getter hands back the same list reference, so additions or removals by a
     * caller show up in this model.
     */
    private List<DetailsBean> details;
    private String sumAmount;
    /**
     * Independent of details.size(); for example a list of three entries can sit beside a sum of 0
     * if only setDetails was called.
     */
    private int sum;

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * Non-static inner class, so every instance needs an enclosing SecuritiesModel. A JSON parser
     * or serializer that cannot supply one may fail to build it.
     */
    public class DetailsBean implements Serializable {

        /**
         * Id fields are primitive ints, so an entry missing an id reads as 0 rather than null.
         */
        private int activityId;
        private String amount;
        private int borrowId;
        private String createTime;
        private int discountId;
        private int distributeId;
        private String distributeType;
        /**
         * Effective and isOverTime are ints, not booleans; any int is accepted, and callers decide
         * which values count as true.
         */
        private int effective;
        private String expiryTime;
        private int isOverTime;
        private String itemName;
        private String loanAmount;
        /**
         * number, totalNumber and useNumber are stored as given, with no check that useNumber
         * stays within totalNumber.
         */
        private int number;
        private int totalNumber;
        private int useNumber;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        /**
         * Amount is a string like the parent's sumAmount; no parsing or rounding happens here.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getBorrowId() {
            return borrowId;
        }

        public void setBorrowId(int borrowId) {
            this.borrowId = borrowId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDiscountId() {
            return discountId;
        }

        public void setDiscountId(int discountId) {
            this.discountId = discountId;
        }

        public int getDistributeId() {
            return distributeId;
        }

        public void setDistributeId(int distributeId) {
            this.distributeId = distributeId;
        }

        public String getDistributeType() {
            return distributeType;
        }

        public void setDistributeType(String distributeType) {
            this.distributeType = distributeType;
        }

        public int getEffective() {
            return effective;
        }

        public void setEffective(int effective) {
            this.effective = effective;
        }

        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }

        /**
         * The getter name gives the JavaBeans property isOverTime, matching the field, because it
         * starts with get rather than is.
         */
        public int getIsOverTime() {
            return isOverTime;
        }

        public void setIsOverTime(int isOverTime) {
            this.isOverTime = isOverTime;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getUseNumber() {
            return useNumber;
        }

        public void setUseNumber(int useNumber) {
            this.useNumber = useNumber;
        }
    }
}
