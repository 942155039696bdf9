/*
 * Runs two independent checks on the "entryentity" rows of each applicable model being saved.
 * First, a business model may appear only once. Second, each row's business model must belong to a
 * type whose level is not greater than the level of the header's business model type. The repeat
 * check is delegated to HRDTValidatorUtils. The level check loads all referenced types in one
 * query through the type entity service and compares levels in memory.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.validate;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.utils.HRDTValidatorUtils;
import kd.hdtc.hrdt.business.domain.extendplatform.base.entity.IBizModelTypeEntityService;
import kd.hr.hbp.common.util.HRObjectUtils;

/**
 * @Description 适用模型保存验证
 * 同一业务模型不能在适用模型的明细行中重复出现
 * 明细行中业务模型的业务模型类型级别不能大于适用模型的业务模型类型级别
 */
public class BizModelAbilityValidator extends HDTCDataBaseValidator {

	private IBizModelTypeEntityService bizModelTypeEntityService = ServiceFactory.getService(IBizModelTypeEntityService.class);

	@Override
	public void validate() {
		super.validate();
		ExtendedDataEntity[] dataEntities = this.getDataEntities();
		if (ObjectUtils.isEmpty(dataEntities)) {
			return;
		}

		for (ExtendedDataEntity dataEntity : dataEntities) {
			validateEntryEntityRepeat(dataEntity);
			validateBizModelRange(dataEntity);
		}
	}

	/**
	 * 明细实体不能重复
	 *
	 * @param dataEntity
	 */
	private void validateEntryEntityRepeat(ExtendedDataEntity dataEntity) {
		DynamicObject dynamicObject = dataEntity.getDataEntity();
		DynamicObjectCollection entryEntity = dynamicObject.getDynamicObjectCollection("entryentity");
		// Rows are compared by "bizmodel.id", and "bizmodel.name" is passed in for the message. A
		// non-empty return means at least one repeat was found.
		String entryMessage = HRDTValidatorUtils.validateEntryEntityRepeat(entryEntity, "bizmodel.id", "bizmodel.name");
		if (StringUtils.isNotEmpty(entryMessage)) {
			this.addErrorMessage(dataEntity, entryMessage);
		}
	}

	/**
	 * 查询适用模型的业务模型类型的level，然后比较明细实体中的业务模型的业务模型类型的level与适用模型中的业务类型level的大小
	 *
	 * @param dataEntity
	 */
	private void validateBizModelRange(ExtendedDataEntity dataEntity) {
		DynamicObject dynamicObject = dataEntity.getDataEntity();
		DynamicObjectCollection entryEntity = dynamicObject.getDynamicObjectCollection("entryentity");
		DynamicObject bizModelType = dynamicObject.getDynamicObject("bizmodeltype");
		// Without a header type there is no level to compare against, so the range check is
		// skipped.
		if (HRObjectUtils.isEmpty(bizModelType)) {
			return;
		}
		Integer bizModelTypeLevel = bizModelType.getInt("level");
		if (ObjectUtils.isEmpty(entryEntity)) {
			return;
		}
		// Collects the distinct type ids of the rows' business models, so the query below fetches
		// each type once even when many rows share it.
		Set<Long> bizModelTypeIds = entryEntity.stream().map(dy -> dy.getDynamicObject("bizmodel").getLong("bizmodeltype.id")).collect(Collectors.toSet());
		DynamicObject[] bizModelTypes = bizModelTypeEntityService.query("id, number, name, level", bizModelTypeIds.toArray());
		// Maps each type id to its level. If the query returns nothing, the map is empty and the
		// check ends without errors.
		Map<Long, Integer> bizModelTypeLevelMap = Arrays.stream(bizModelTypes).collect(Collectors.toMap(key -> key.getLong("id"), value -> value.getInt("level")));
		if (CollectionUtils.isEmpty(bizModelTypeLevelMap)) {
			return;
		}
		String defaultMessage = ResManager.loadKDString("适用模型【%1$s】的业务模型类型不能小于业务模型类型【%2$s】，请修改。", "BizModelAbilityValidator_1", "hdtc-hrdt-opplugin", new Object[]{});

		for (DynamicObject entity : entryEntity) {
			DynamicObject bizModel = entity.getDynamicObject("bizmodel");
			Integer bizModelLevel = bizModelTypeLevelMap.get(bizModel.getLong("bizmodeltype.id"));
			// A row fails only when its type level is strictly greater than the header's. For
			// example, with a header level of 2, a row at level 3 is reported, while rows at level
			// 2 or 1 pass.
			if (bizModelLevel.compareTo(bizModelTypeLevel) > 0) {
				String message = String.format(defaultMessage, bizModel.getString("name"), bizModelType.getString("name"));
				this.addErrorMessage(dataEntity, message);
			}
		}
	}

}
