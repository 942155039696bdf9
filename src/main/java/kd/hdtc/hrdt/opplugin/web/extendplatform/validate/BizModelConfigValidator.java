/*
 * Checks business models on save. For each entity, the "inheritentryentity" rows must not repeat
 * an inherit path, and the "subentryentity" rows must not repeat a sub entity; both checks go
 * through HRDTValidatorUtils by id. When the header business model type has number "entity", every
 * sub entity row whose id equals the main entity's id is also reported. Each problem found becomes
 * a separate error on the entity being saved.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.validate;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.utils.HRDTValidatorUtils;

/**
 * @Description 业务模型保存时校验
 */
public class BizModelConfigValidator extends HDTCDataBaseValidator {

	/**
	 * Takes two placeholders: first the main entity name, then the name of the matching sub
	 * entity.
	 */
	private final String SUB_ENTITY_REPEAT_MESSAGE = ResManager.loadKDString("关联主数据实体【%1$s】与关联子数据实体【%2$s】不能重复，请修改。",
			"BizModelConfigValidator_1", "hdtc-hrdt-opplugin", new Object[0]);

	@Override
	public void validate() {
		super.validate();
		ExtendedDataEntity[] dataEntities = this.getDataEntities();
		if (ObjectUtils.isEmpty(dataEntities)) {
			return;
		}

		this.validateEntryEntityRepeat(dataEntities);
	}

	/**
	 * 明细实体中继承实体不能重复,子数据实体不能重复
	 *
	 * @param dataEntities
	 */
	private void validateEntryEntityRepeat(ExtendedDataEntity[] dataEntities) {
		for (ExtendedDataEntity dataEntity : dataEntities) {
			DynamicObject dynamicObject = dataEntity.getDataEntity();
			DynamicObject bizModelType = dynamicObject.getDynamicObject("bizmodeltype");
			DynamicObjectCollection inheritEntryEntity = dynamicObject.getDynamicObjectCollection("inheritentryentity");
			String inheritMessage = HRDTValidatorUtils.validateEntryEntityRepeat(inheritEntryEntity, "inheritpath.id", "inheritpath.name");
			if (StringUtils.isNotEmpty(inheritMessage)) {
				this.addErrorMessage(dataEntity, inheritMessage);
			}
			DynamicObjectCollection subEntryEntity = dynamicObject.getDynamicObjectCollection("subentryentity");
			String subMessage = HRDTValidatorUtils.validateEntryEntityRepeat(subEntryEntity, "subentity.id", "subentity.name");
			if (StringUtils.isNotEmpty(subMessage)) {
				this.addErrorMessage(dataEntity, subMessage);
			}
			// The null check lets models without a type skip this step. Only type number "entity"
			// triggers the comparison between the main entity and the sub entities.
			if (bizModelType != null && "entity".equals(bizModelType.getString("number"))) {
				this.validateSubEntityRepeat(dataEntity, subEntryEntity);
			}

		}
	}

	/**
	 * 主实体不能与子数据实体重复
	 */
	private void validateSubEntityRepeat(ExtendedDataEntity dataEntity, DynamicObjectCollection subEntryEntity) {
		DynamicObject dynamicObject = dataEntity.getDataEntity();
		DynamicObject mainEntity = dynamicObject.getDynamicObject("mainentity");
		if (ObjectUtils.isEmpty(subEntryEntity) || ObjectUtils.isEmpty(mainEntity)) {
			return;
		}
		// Ids are read as strings and compared with StringUtils.equals. Rows with no sub entity
		// are skipped rather than compared.
		String mainEntityId = mainEntity.getString("id");
		for (DynamicObject subEntry : subEntryEntity) {
			DynamicObject subEntity = subEntry.getDynamicObject("subentity");

			if (subEntity == null) {
				continue;
			}
			if (StringUtils.equals(mainEntityId, subEntity.getString("id"))) {
				String mainEntityName = mainEntity.getString("name");
				String subEntityName = subEntity.getString("name");
				this.addErrorMessage(dataEntity, String.format(Locale.ROOT,
						SUB_ENTITY_REPEAT_MESSAGE, mainEntityName, subEntityName));
			}
		}
	}

}
