/*
 * Maps server payslip status codes to constants. toString returns the code, and getForValue looks
 * a constant up by it, throwing IllegalArgumentException for an unknown or null code.
 */
package com.drarevik.material.network.payslips;

public enum PayslipStatus {
    DRAFT("PY_DRAFT"),
    SUBMITTED("PY_SUBMITTED_TO_MANAGER"),
    OPEN("PY_OPEN"),
    APPROVED("PY_APPROVED"),
    REJECTED("PY_REJECTED");

    private String statusString;

    private PayslipStatus(String value) {
        statusString = value;
    }

    public static PayslipStatus getForValue(String code) {
        for (PayslipStatus status : values()) {
            // This compares the overridden toString, which is the code and not the constant name.
            if (status.toString().equals(code)) {
                return status;
            }
        }

        throw new IllegalArgumentException();
    }

    @Override
    public final String toString() {
        return statusString;
    }
}
