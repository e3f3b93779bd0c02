/*
 * Static checks on the SDGS admin-data blocks of an XML-based schema node, each problem recorded
 * as a ParserOperationStatus entry. validateAdminData walks the SDGS children and rejects repeated
 * GIDs within an SDGS. For each EB-ASR-STUDIO group it rejects repeats of the attributes that may
 * appear once, then passes each child to the validator for its GID, mostly in converter classes.
 * The helpers test element kind and GID and share the throw* methods, which add a status and
 * return false. That lets them sit in short-circuit boolean chains that stop at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VALIDATE_ADMIN_DATA {
  /**
   * GIDs that may occur only once inside an EB-ASR-STUDIO group; any other GID may repeat there.
   */
  private static final List<String> attributesDuplicacyNotAllowed = Arrays.asList(new String[]{ IAttributeConstants.ATTR_DEFAULT, "XPATH-MULTIPLICITY","VALIDATIONS", IAutosarConstants.NAME_CONFIG_VARIANT,  "POST_BUILD_VARIANT_USED"});
  /**
   * Display-related GIDs that all go to the same schema-attribute structure check.
   */
  protected static final List<String>  SCHEMA_ATTRIBUTES = Arrays.asList(new String[] { "TAB", "RELEASE", "REF-TYPE", "LABEL", "TITLE", "LINK", "COLUMN_TITLE", "TOOLTIP", "VISIBLE",
      "COLUMN_TOOLTIP", "ROWS", "WIDTH", "COLUMN_WIDTH", "HEIGHT", "FRAME", "LAYOUT", "TEXT", "DEFAULT_RADIX", "NAME_PATTERN" });
  /**
   * GIDs sharing one structure, checked by the implementation-config/post-build validator.
   */
  protected static final List<String> similarStructureAttributes = Arrays.asList(new String[] { IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS, "POSTBUILDVARIANTMULTIPLICITY", "POSTBUILDVARIANTVALUE" });
  
  protected static void validateAdminData(XMLNode xmlNode, String nodeName, OperationStatus status) {
    XMLNode[] xmlNodes = xmlNode.getChilds().toArray(new XMLNode[0]);
    for (XMLNode sdgsNode : xmlNodes) {
      if ("SDGS".equals(sdgsNode.getLocalName())) {
        XMLNode[] childs = sdgsNode.getChilds().toArray(new XMLNode[0]);
        // Each EB-ASR-STUDIO group, wherever it stands in SDGS, is checked for repeated GIDs among
        // its own children before it is validated; an empty SDGS has nothing to check.
        if (checkDuplicateGIDElements(sdgsNode, nodeName, status)) {
          // A repeated GID anywhere in the SDGS skips every group in it.
          for (XMLNode ebAsrStudioNode : childs) {
            // Children whose GID is not EB-ASR-STUDIO are ignored. A group with a forbidden repeat
            // is reported and not validated further.
            if (isGidPresent(ebAsrStudioNode, "EB-ASR-STUDIO") && checkDuplicateGIDInEBASRStudio(ebAsrStudioNode, nodeName, status)) {
              validateChildOfEBASRStudio(ebAsrStudioNode, nodeName, status);
            }
          }
        }
      }
    }
  }


  // dispatches each child of the EB-ASR-STUDIO group to the validator of its attribute
  private static void validateChildOfEBASRStudio(XMLNode ebAsrStudioNode, String nodeName, OperationStatus status) {
    // Branches are tried in order, from fixed GIDs to the instance-ref test. Only a child matching
    // none of them is reported as invalid, naming its own GID and its group's GID.
    for (XMLNode childEbAsr : ebAsrStudioNode.getChilds().toArray(new XMLNode[0])) {
      if (!isSpecialAttributes(childEbAsr)) {
        if (checkSDGElement(childEbAsr, IAttributeConstants.ATTR_EDITABLE)) {
          ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.validateEditableStructure(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, "XPATH-RANGE")) {
          ADMIN_DATA_RANGE_ATTRIBUTES_XPATH_CONVERTER.validateRangeStructure(childEbAsr, nodeName, status);
        } else if (isSDGPresentInList(childEbAsr, SCHEMA_ATTRIBUTES)) {
          ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.validateSchemaAttributeStructure(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, IAttributeConstants.ATTR_COLUMNS)) {
          validateColumnsStructure(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, IAttributeConstants.ATTR_ENABLE)) {
          ADMIN_DATA_ENABLE_ATTRIBUTES_XPATH_CONVERTER.validateEnableStructure(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, "XPATH-MULTIPLICITY")) {
          ADMIN_DATA_MIN_MAX_ATTRIBUTES_XPATH_CONVERTER.validateMinMaxStructure(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, IAttributeConstants.ATTR_DEFAULT)) {
          ADMIN_DATA_DEFAULT_ATTRIBUTES_XPATH_CONVERTER.validateDefaultStructure(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, "VALIDATIONS")) {
          ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.validateAutoAttributesStructure(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, IAttributeConstants.ATTR_OPTIONAL) || checkSDGElement(childEbAsr, IAttributeConstants.ATTR_EXISTING)) {
          ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.validateStaticSchemaAttributes(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, IAutosarConstants.NAME_CONFIG_VARIANT)) {
          ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.validateImplConfigVarinat(childEbAsr, nodeName, status);
        } else if (checkSDGElement(childEbAsr, "POST_BUILD_VARIANT_USED")) {
          ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.validatePostBuildVarinatUsed(childEbAsr, nodeName, status);
        } else if (isSDGPresentInList(childEbAsr, similarStructureAttributes)) {
          ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.validateSupportedAtributesImplConfigVarinat(childEbAsr, nodeName, status);
        } else if (ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER.isInstanceRefePresent(childEbAsr)) {
          ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER.validateInstanceRefStructure(childEbAsr, nodeName, status);
        } else {
          status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(nodeName, getGidValue(childEbAsr), getGidValue(childEbAsr.getParent())));
        }
      }
    }
  }
  
  /**
   * Only an SD element, not an SDG, with GID GUI_INDEX is skipped by the dispatcher.
   */
  private static boolean isSpecialAttributes(XMLNode childEbAsr) {
    return checkSDElement(childEbAsr, "GUI_INDEX");
  }
  
  /**
   * Any repeat fails here, unlike checkDuplicateGIDInEBASRStudio. With children A, B, A, one error
   * naming A is added and false is returned without looking further.
   */
  protected static boolean checkDuplicateGIDElements(XMLNode ebAsrStudioNode, String parent, OperationStatus status) {
    List<String> toCheckDuplicate = new ArrayList<String>();
      for (XMLNode child : ebAsrStudioNode.getChilds().toArray(new XMLNode[0])) {
        String name = getGidValue(child);
        if (toCheckDuplicate.contains(name)) {
          status.addStatus(ParserOperationStatus.DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(parent, getGidValue(ebAsrStudioNode), name));
          return false;
        }
        toCheckDuplicate.add(name);
      }
    return true;
  }

  /**
   * A repeat fails only when its GID is in attributesDuplicacyNotAllowed. Two LABEL SDGs pass,
   * while two DEFAULT SDGs add one error and return false.
   */
  protected static boolean checkDuplicateGIDInEBASRStudio(XMLNode ebAsrStudioNode, String parent, OperationStatus status) {
    List<String> toCheckDuplicate = new ArrayList<String>();
    for(XMLNode child : ebAsrStudioNode.getChilds().toArray(new XMLNode[0])) {
      String name = getGidValue(child);
      if (toCheckDuplicate.contains(name) && attributesDuplicacyNotAllowed.contains(name)) {
        status.addStatus(ParserOperationStatus.DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(parent, getGidValue(ebAsrStudioNode), name));
        return false;
      }
      toCheckDuplicate.add(name);
    }
    return true;
  }

  /**
   * Comparing from gidName makes a child without a GID attribute simply return false.
   */
  protected static boolean checkSDGElement(XMLNode childNode, String gidName) {
    return gidName.equals(getGidValue(childNode)) && "SDG".equals(childNode.getLocalName());
  }

  protected static boolean checkSDElement(XMLNode childNode, String gidName) {
    return gidName.equals(getGidValue(childNode)) && "SD".equals(childNode.getLocalName());
  }

  protected static boolean isMandatoryElemChildPresent(String nodeName, XMLNode childNode, int expectedChildElem, String attrName, OperationStatus status) {
    // The error helper runs only when there are fewer than expectedChildElem children. With an
    // expected count of 2 and one child, a missing-elements status is added and false is returned.
    return childNode.getChilds().size() >= expectedChildElem || throwNoChildError(nodeName, getGidValue(childNode), attrName, status);
  }

  protected static boolean isSDGPresent(String nodeName, XMLNode childNode, String gidName, String attrName, OperationStatus status) {
    // The element kind is checked first and reported as an invalid type; only an SDG has its GID
    // compared, and a mismatch is reported as an invalid structure.
    return isSDGPresent(nodeName, childNode, attrName, status) && (getGidValue(childNode).equals(gidName) || throwInvalidError(nodeName, childNode, attrName, status));
  }

  protected static boolean isSDGPresent(String nodeName, XMLNode childNode, String attrName, OperationStatus status) {
    // Checks only that the element is an SDG, whatever its GID.
    return "SDG".equals(childNode.getLocalName()) || throwInvalidType(nodeName, childNode, attrName, status);
  }

  protected static boolean isSDGPresentInList(XMLNode childNode, List<String> schemaAttributes) {
    // Reports nothing, so the dispatcher can fall through to the next branch on a mismatch.
    return schemaAttributes.contains(getGidValue(childNode)) && "SDG".equals(childNode.getLocalName());
  }

  protected static boolean isSDPresent(String nodeName, XMLNode childNode, String gidName, String attrName, OperationStatus status) {
    // The same two-step check as isSDGPresent, for SD elements.
    return isSDPresent(nodeName, childNode, attrName, status) && (getGidValue(childNode).equals(gidName) || throwInvalidError(nodeName, childNode, attrName, status));
  }

  protected static boolean isSDPresent(String nodeName, XMLNode childNode, String attrName, OperationStatus status) {
    return "SD".equals(childNode.getLocalName()) || throwInvalidType(nodeName, childNode, attrName, status);
  }

  protected static boolean isGidPresent(XMLNode childNode, String gidName) {
    // Unlike checkSDGElement and checkSDElement, the element kind is not tested.
    return gidName.equals(getGidValue(childNode));
  }

  protected static String getGidValue(XMLNode ebAsrStudioNode) {
    return ebAsrStudioNode.getAttribute("GID");
  }

  /**
   * An empty group always fails. More than one child fails unless isSchemaStaticAttribute is true,
   * which lets static attributes carry extra elements.
   */
  protected static boolean checkOneChild(XMLNode ebAsrStudioNode, String nodeName, OperationStatus status, boolean isSchemaStaticAttribute) {
    if (ebAsrStudioNode.getChilds().isEmpty()) {
      status.addStatus(ParserOperationStatus.EMPTY_STRUCTURE_IN_ARXML_BASED_SCHEMA(nodeName, getGidValue(ebAsrStudioNode)));
      return false;
    }
    if (ebAsrStudioNode.getChilds().size() > 1 && !isSchemaStaticAttribute) {
      status.addStatus(ParserOperationStatus.INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA(nodeName, getGidValue(ebAsrStudioNode), null));
      return false;
    }
    return true;
  }

  protected static boolean isValueAndExpresionPresent(String optionalElementValue, String sdName) {
    // True only for the pair VALUE and EXPRESSION in either order: ("VALUE","EXPRESSION") and
    // ("EXPRESSION","VALUE") give true, while ("VALUE","VALUE") gives false.
    return optionalElementValue.equals("VALUE") && sdName.equals("EXPRESSION") || (sdName.equals("VALUE") && optionalElementValue.equals("EXPRESSION"));
  }

protected static void validateColumnsStructure(XMLNode childEbAsr, String nodeName, OperationStatus status) {
// Passing true lets COLUMNS hold several children, though an empty one still fails.
if(checkOneChild(childEbAsr, nodeName, status, true)) {
  String schemaAttributeName = getGidValue(childEbAsr);
  XMLNode sdArray[] = childEbAsr.getChilds().toArray(new XMLNode[0]);
  // The first child must be an SD with GID VALUE; only then are the remaining children checked.
  if(isSDPresent(nodeName, sdArray[0], "VALUE", IAttributeConstants.ATTR_COLUMNS, status)) {
    validateColumnsOptionalElement(sdArray, nodeName, status,  schemaAttributeName);
    }
  } 
}

  // elements after the first VALUE must be allowed static elements of type SD; only VALUE may repeat
  private static void validateColumnsOptionalElement(XMLNode[] sdArray, String nodeName, OperationStatus status, String schemaAttributeName) {
    List<String> toCheckDuplicate = new ArrayList<String>();
    // Index 0 was checked above, so the loop starts at the second child.
    for (int i = 1; i < sdArray.length; i++) {
      String optionalSdGidValue = sdArray[i].getAttribute("GID");
      // Each test reports its own error, and the chain stops at the first that fails. For children
      // VALUE, WIDTH, WIDTH, the second WIDTH is reported as a duplicate and its other checks are
      // skipped. A GID is recorded only when all three tests pass.
      if ((!toCheckDuplicate.contains(optionalSdGidValue) || "VALUE".equals(optionalSdGidValue)
          || throwDuplicateError(nodeName, optionalSdGidValue, schemaAttributeName, status))
          && (ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.allowedStaticSchemaElements.contains(optionalSdGidValue)
              || throwInvalidElementError(nodeName, optionalSdGidValue, schemaAttributeName, status))
          && isSDPresent(nodeName, sdArray[i], IAttributeConstants.ATTR_COLUMNS, status)) {
        toCheckDuplicate.add(optionalSdGidValue);
      }
    }
  }

  /**
   * These throw* helpers throw nothing: each adds one status and returns false, so it can end a
   * boolean chain.
   */
  protected static boolean throwInvalidError(String nodeName, XMLNode xmlNode, String attrName, OperationStatus status) {
    status.addStatus(ParserOperationStatus.INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA(nodeName, getGidValue(xmlNode), attrName));
    return false;
  }

  protected static boolean throwDuplicateError(String nodeName, String currElement, String attrName, OperationStatus status) {
    status.addStatus(ParserOperationStatus.DUPLICATE_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(nodeName, currElement, attrName));
    return false;
  }

  protected static boolean throwInvalidElementError(String nodeName, String optionalSdGidValue, String attrName, OperationStatus status) {
    status.addStatus(ParserOperationStatus.ELEMENT_NOT_ALLOWED_IN_ATTRIBUTE(nodeName, optionalSdGidValue, attrName));
    return false;
  }

  protected static boolean throwValueAndExpressionError(String nodeName, String attrEditable, OperationStatus status) {
    status.addStatus(ParserOperationStatus.BOTH_EXP_AND_VALUE_NOT_ALLOWED_IN_ATTRIBUTE(nodeName, attrEditable));
    return false;
  }

  protected static boolean throwInvalidType(String nodeName, XMLNode xmlNode, String attrName, OperationStatus status) {
    // The parent's GID names the enclosing attribute in the message, so xmlNode must have a
    // parent.
    String parent = getGidValue(xmlNode.getParent());
    String elemName = xmlNode.getLocalName();
    status.addStatus(ParserOperationStatus.INVALID_ELEMENT_TYPE_IN_ATTRIBUTE(nodeName, elemName, parent, attrName));
    return false;
  }

  protected static boolean throwNoChildError(String nodeName, String elemName, String attrName, OperationStatus status) {
    // The status names both the attribute and the element whose mandatory children are missing.
    status.addStatus(ParserOperationStatus.MISSING_MANDATORY_ELEMENTS_IN_ATTRIBUTE(nodeName, attrName, elemName));
    return false;
  }
}
