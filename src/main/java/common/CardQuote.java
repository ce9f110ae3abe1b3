/*
 * A data holder filled from server JSON for whichever list a screen shows. Each screen sets only
 * the fields it needs and reads them back through the getters, so one class serves rows of several
 * kinds.
 */
package common;

import org.json.JSONArray;

/**
 * One row of a list the app shows: a card quote, an offer, a company, a city or pincode, or an
 * applied card. Each caller fills the fields it reads; the others stay "".
 */
public class CardQuote {
    /**
     * Every string field starts as "", so a getter returns null only if a caller passed null to
     * its setter.
     */
    private String annualFee = "";
    private String bankCode = "";
    private String brandCode = "";
    private String cardCode = "";
    private String cardId = "";
    private String cardImage = "";
    private String cardName = "";
    private String company = "";
    private String custType = "";
    private String customBankCode = "";
    private String distance = "";
    private String fullName = "";
    private String id = "";
    private String imageUrl = "";
    private String instaApplyLink = "";
    private String joiningFee = "";
    private String journeyStage = "";
    private String leadId = "";
    private String logoUrl = "";
    private String monthlyIncome = "";
    private String name = "";
    private String occupation = "";
    private String offerCode = "";
    private String outletCode = "";
    private String state = "";
    /**
     * The fields from here to stdCode are filled through setters only; no getter reads them back.
     */
    private String brandName = "";
    private String brandUrl = "";
    private String codeByBank = "";
    private String companyCode = "";
    private String imagePath = "";
    private String stdCode = "";
    /**
     * Unlike the strings it has no default: it stays null until setFeatures is called.
     */
    private JSONArray features;

    /**
     * Getters return the stored reference as is; there is no formatting or parsing, so numeric
     * values such as fees stay in the text form the server sent.
     */
    public String getAnnualFee() {
        return annualFee;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCompany() {
        return company;
    }

    public String getCustType() {
        return custType;
    }

    public String getCustomBankCode() {
        return customBankCode;
    }

    public String getDistance() {
        return distance;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A row's direct apply link, kept as a string; loading it happens elsewhere.
     */
    public String getInstaApplyLink() {
        return instaApplyLink;
    }

    public String getJoiningFee() {
        return joiningFee;
    }

    /**
     * The stage is kept as the server's string, for example "2" or "3" as the application tests
     * read from track-card-details.
     */
    public String getJourneyStage() {
        return journeyStage;
    }

    public String getLeadId() {
        return leadId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public String getState() {
        return state;
    }

    /**
     * Setters store what they are given with no checks, so empty, null or repeated values are all
     * kept as passed.
     */
    public void setAnnualFee(String annualFee) {
        this.annualFee = annualFee;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public void setCustomBankCode(String customBankCode) {
        this.customBankCode = customBankCode;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInstaApplyLink(String instaApplyLink) {
        this.instaApplyLink = instaApplyLink;
    }

    public void setJoiningFee(String joiningFee) {
        this.joiningFee = joiningFee;
    }

    public void setJourneyStage(String journeyStage) {
        this.journeyStage = journeyStage;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setCodeByBank(String codeByBank) {
        this.codeByBank = codeByBank;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setStdCode(String stdCode) {
        this.stdCode = stdCode;
    }

    /**
     * The array is stored by reference, so later changes to the same JSONArray are seen through
     * this row.
     */
    public void setFeatures(JSONArray features) {
        this.features = features;
    }
}
