/*
 * Home page list item that adds nothing, so it also reports type 0.
 */
package com.talrario.module_personal_center.model;

public class PersonalIssueModel extends BasePersonalHomePageModel {
}
