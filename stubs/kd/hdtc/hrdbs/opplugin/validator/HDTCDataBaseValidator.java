package kd.hdtc.hrdbs.opplugin.validator;

import kd.bos.entity.validate.AbstractValidator;

/**
 * Library replacement: the base of the development tools' validators; its check adds nothing.
 */
public class HDTCDataBaseValidator extends AbstractValidator {

    @Override
    public void validate() {
    }
}
