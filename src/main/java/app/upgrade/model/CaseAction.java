/*
 * An enum with one constant and no fields or behavior beyond that constant.
 */
package app.upgrade.model;

public enum CaseAction {
    PUT_EARBUD_IN_CASE;

    CaseAction()
    {
    }
}
