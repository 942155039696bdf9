package kd.hdtc.hrdbs.opplugin.web;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;

/**
 * Library replacement: the base of the development tools' operation plug-ins.
 */
public class HDTCDataBaseOp extends AbstractOperationServicePlugIn {
}
