/*
 * Gathers one device's details into a single mutable holder, including phone number, email, app
 * version, several identifiers, IP address, root and roaming flags, carrier network entries,
 * uptime, free memory, SIM serial, maker and model. The full constructor passes each argument
 * through its setter, while the no-argument constructor leaves every field null. Values are stored
 * as given, without parsing or checks, and lists are kept by reference rather than copied.
 */
package com.lansaro.android.fingerprint.internal;

import java.util.ArrayList;

/**
 * The SimplDeviceInfo class is a data model to encapsulate various device information,
 * such as network details, email, phone numbers, app version, device specifications
 * including serial number, IP, SIM info, manufacturer, model, memory and root status.
 * It provides getter and setter methods for all the properties.
 */
public final class SimplDeviceInfo {

    public String phoneNumber;
    public String email;
    public String appVersion;
    public String androidId;
    public String serialNumber;
    public String ipAddress;
    /**
     * Boxed Boolean rather than boolean, so null can mean the value is unknown as well as true or
     * false. Unboxing a null here throws NullPointerException.
     */
    public Boolean isRooted;
    public Boolean isRoaming;
    /**
     * A list rather than one string, so more than one carrier network entry can be held. It is
     * null until set.
     */
    public ArrayList<String> carrierNetwork;
    /**
     * Uptime and memory are text, not numbers, so their unit and format come from whoever sets
     * them. Parse them before comparing or doing arithmetic.
     */
    public String deviceUpTime;
    public String availableMemory;
    /**
     * A list like carrierNetwork, so one device can carry more than one identifier.
     */
    public ArrayList<String> deviceId;
    public String simSerialNumber;
    public String deviceManufacturer;
    public String deviceModel;

    /**
     * Parameter order differs from field order, and many neighbouring parameters share the type
     * String, so swapped arguments compile without error. Match each argument by name when
     * calling.
     */
    public SimplDeviceInfo(Boolean isRooted, Boolean isRoaming,
            ArrayList<String> carrierNetwork,
            String serialNumber,
            String phoneNumber,
            String email,
            String deviceUptime,
            String androidId,
            String appVersion,
            String availableMemory,
            String ipAddress,
            ArrayList<String> deviceId,
            String simSerialNumber,
            String deviceManufacturer,
            String deviceModel) {

        setIsRooted(isRooted);
        setIsRoaming(isRoaming);
        setCarrierNetwork(carrierNetwork);
        setSerialNumber(serialNumber);
        setPhoneNumber(phoneNumber);
        setEmail(email);
        // The parameter is spelled deviceUptime while the field is deviceUpTime, and the setter
        // links the two.
        setDeviceUpTime(deviceUptime);
        setAndroidId(androidId);
        setAppVersion(appVersion);
        setAvailableMemory(availableMemory);
        setIpAddress(ipAddress);
        setDeviceId(deviceId);
        setSimSerialNumber(simSerialNumber);
        setDeviceManufacturer(deviceManufacturer);
        setDeviceModel(deviceModel);
    }


    public SimplDeviceInfo() {
    }

    public final String getAndroidId() {
        return this.androidId;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getAvailableMemory() {
        return this.availableMemory;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    public final ArrayList<String> getCarrierNetwork() {
        return this.carrierNetwork;
    }

    public final ArrayList<String> getDeviceId() {
        return this.deviceId;
    }

    public final String getDeviceManufacturer() {
        return this.deviceManufacturer;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getDeviceUpTime() {
        return this.deviceUpTime;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getIpAddress() {
        return this.ipAddress;
    }

    public final Boolean getIsRoaming() {
        return this.isRoaming;
    }

    /**
     * Returns the boxed flag, which may be null, so check it before unboxing to boolean.
     */
    public final Boolean getIsRooted() {
        return this.isRooted;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final String getSimSerialNumber() {
        return this.simSerialNumber;
    }

    public final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setAvailableMemory(String availableMemory) {
        this.availableMemory = availableMemory;
    }

    /**
     * Keeps the caller's list without copying it, and null is accepted.
     */
    public final void setCarrierNetwork(ArrayList<String> carrierNetwork) {
        this.carrierNetwork = carrierNetwork;
    }

    public final void setDeviceId(ArrayList<String> deviceId) {
        this.deviceId = deviceId;
    }

    public final void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public final void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public final void setDeviceUpTime(String deviceUpTime) {
        this.deviceUpTime = deviceUpTime;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public final void setIsRoaming(Boolean isRoaming) {
        this.isRoaming = isRoaming;
    }

    public final void setIsRooted(Boolean isRooted) {
        this.isRooted = isRooted;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

}
