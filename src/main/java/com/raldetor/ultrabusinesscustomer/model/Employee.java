/*
 * Holds one salon employee as plain fields with getters only; after construction nothing in the
 * class changes them.
 */
package com.raldetor.ultrabusinesscustomer.model;

/**
 * One employee of the salon, as the employees page sends it and EmployeesDBM stores it.
 */
public class Employee {

    /**
     * Kept as text, while employeeId is a long.
     */
    private String salonId;
    private long employeeId;
    private String firstName;
    private String middleName;
    private String lastName;
    private String address;
    private String dateOfBirth;
    private String mobileNo;
    private String alternateNo;
    private String education;
    private String referenceName;
    /**
     * currentSalary and leaveCount are floats, so a half day of leave such as 0.5 can be held.
     */
    private float currentSalary;
    private float leaveCount;
    private String gender;
    private String emailId;
    private String type;
    private long createdOn;
    private long lastUpdated;
    /**
     * Kept as a flag on the record; the class itself never reads it.
     */
    private boolean deleted;

    /**
     * Leaves every field at its default: null for text, 0 for the numbers and false for deleted.
     */
    public Employee() {
    }

    /**
     * Arguments in field order, as EmployeesDBM reads its columns.
     */
    public Employee(String salonId, long employeeId, String firstName, String middleName, String lastName, String address, String dateOfBirth, String mobileNo, String alternateNo, String education, String referenceName, float currentSalary, float leaveCount, String gender, String emailId, String type, long createdOn, long lastUpdated, boolean deleted) {
        // Several neighbouring arguments share a type (the three names, salary and leave count,
        // createdOn and lastUpdated), so swapping two of them still compiles but stores the values
        // in the wrong fields; callers must follow this order exactly.
        this.salonId = salonId;
        this.employeeId = employeeId;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.address = address;
        this.dateOfBirth = dateOfBirth;
        this.mobileNo = mobileNo;
        this.alternateNo = alternateNo;
        this.education = education;
        this.referenceName = referenceName;
        this.currentSalary = currentSalary;
        this.leaveCount = leaveCount;
        this.gender = gender;
        this.emailId = emailId;
        this.type = type;
        this.createdOn = createdOn;
        this.lastUpdated = lastUpdated;
        this.deleted = deleted;
    }

    public String getSalonId() {
        return salonId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAlternateNo() {
        return alternateNo;
    }

    public String getEducation() {
        return education;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public float getCurrentSalary() {
        return currentSalary;
    }

    public float getLeaveCount() {
        return leaveCount;
    }

    public String getGender() {
        return gender;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getType() {
        return type;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
