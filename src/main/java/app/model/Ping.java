/*
 * Model that declares no fields of its own and only extends BaseModel.
 */
package app.model;

import base.BaseModel;

public class Ping extends BaseModel {

}
