/*
 * Holds an enrollment state code with optional extra data. Lombok generates the accessors, equals,
 * hashCode, toString and a two-argument constructor alongside the one-argument constructor.
 */
package com.obrovan.senncodpc.enrollment.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class EnrollmentState {

    public static final int PENDING = 0;
    public static final int STARTED = 1;
    public static final int COMPLETE = 2;
    public static final int FAILED = 3;

    /**
     * A second range of codes, 4 to 11, follows the first. State is a plain int with a generated
     * setter, so nothing limits it to these constants.
     */
    public static final int ENROLLING = 4;
    public static final int ENROLLED = 5;
    public static final int ADDING_WORK_ACCOUNT = 6;
    public static final int ADDED_WORK_ACCOUNT = 7;
    public static final int ADDING_WORK_ACCOUNT_FAILED = 8;
    public static final int ENSURING_WORK_ENVIRONMENT = 9;
    public static final int ENSURED_WORK_ENVIRONMENT = 10;
    public static final int ENSURING_WORK_ENVIRONMENT_FAILED = 11;

    private int state;
    private Object extras;

    /**
     * Leaves extras null.
     */
    public EnrollmentState(int state) {
        this.state = state;
    }
}
