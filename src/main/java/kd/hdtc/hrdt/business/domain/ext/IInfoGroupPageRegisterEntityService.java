/*
 * Declares an existence check for info group page registrations by number.
 */
package kd.hdtc.hrdt.business.domain.ext;

/**
 * hdtc-hrdt-business
 * 信息组页面注册（hrdt_infogrouppageregister）
 */
public interface IInfoGroupPageRegisterEntityService {

    boolean isExistInfoGroupPageRegister(String number);
}
