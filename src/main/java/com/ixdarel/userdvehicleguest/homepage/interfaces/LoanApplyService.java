/*
 * Holds a loan-application entry point that takes an intended vehicle and a dealer price.
 */
package com.ixdarel.userdvehicleguest.homepage.interfaces;

public class LoanApplyService{


    public void loanApply(String intentionalVehicle, Float dealerPrice) {
    }
}
