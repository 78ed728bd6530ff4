/*
 * Empty subclass, so it carries only the fields BaseBean defines.
 */
package com.evletix.coachapp.bean;

import com.evletix.coachapp.base.BaseBean;

public class FindPwdBackBean extends BaseBean {

}
