/*
 * Moves the CONTEXT-REF and TARGET-REF sections of an EB-ASR-STUDIO admin-data block between XML
 * and the schema data model, in both directions, and checks their structure. On import,
 * createInstanceRefeAttributes builds temporary reference nodes named tmp_… from each SDG and
 * attaches them to the grandparent of the EB-ASR-STUDIO node. preserveContextAndTargetRef later
 * copies their attributes onto the real context and target reference nodes and removes the
 * temporaries. On export, getSDGXmlContentForInstanceAndTargetRef writes one SDG per reference
 * back under an EB-ASR-STUDIO SDG. Validation sends each child SDG to the matching validator of
 * the sibling converters.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for Context/Target reference meta attributes
 *
 */
public class ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER {

  /*
   * Constants used to import TRESOS meta data
   */
  protected static final String CONTEXT_REF = "CONTEXT-REF";

  /**
   * GID values that mark the two sections in the XML; matched case-insensitively on import.
   */
  protected static final String TARGET_REF = "TARGET-REF";

  /**
   * Names for the temporary import nodes; the prefix keeps them apart from the real context and
   * target children until preserveContextAndTargetRef merges and removes them.
   */
  private static final String TMP_CONTEXT = "tmp_" + IAutosarConstants.NAME_CONTEXT_LIST;

  private static final String TMP_TARGET = "tmp_" + IAutosarConstants.NAME_TARGET_REF;

  /**
   * Attribute GIDs accepted inside an instance reference; used both by isInstanceRef and by the
   * structure validators.
   */
  private static List<String> supportedInstanceRefAtributes = Arrays.asList(
      new String[] { "LABEL", "DESC", "ENABLE", "REF", "MIN", "MAX", "UUID" });

  /**
   * Convert EB-ASR-STUDIO instance attribute (Context and Target ref) to internal data model
   *
   * @param ebAsrStudioNode
   * @return the collected attribute wrappers
   */

  public static Collection<? extends AttributeWrapper> createInstanceRefeAttributes(
      XMLNode ebAsrStudioNode) {
    // Stays empty when the node is null; the schema converter appends to it only for recognised
    // SDGs.
    List<AttributeWrapper> attributeWrappers = new ArrayList<AttributeWrapper>();
    if (ebAsrStudioNode != null) {
      // One status is shared by all SDGs, so an exception from one SDG is recorded and the loop
      // goes on with the next.
      OperationStatus status = OperationStatus.getOkStatus();
      for (Object sdgForAttribute : ebAsrStudioNode.getChilds()) {
        try {
          if (sdgForAttribute instanceof XMLNode) {
            String attributeType = ((XMLNode) sdgForAttribute).getAttribute("GID");
            if (attributeType.equalsIgnoreCase(CONTEXT_REF) || attributeType.equalsIgnoreCase(TARGET_REF)) {
              // Example: GID "target-ref" matches TARGET_REF ignoring case, so the node is named
              // tmp_ plus the target ref name.
              String attName = attributeType.equalsIgnoreCase(CONTEXT_REF) ? TMP_CONTEXT : TMP_TARGET;
              INode ref = ASDataModelFactory.INSTANCE.createNode(attName,
                  ReferenceSchemaNode.class, IAutosarConstants.TYPE_REFERENCE_DEF);
              // Invalid warnings, the implementation config class, editable XPath and schema
              // attributes all go onto the same temporary node before it is attached.
              processInvalidWarningsAndImplClass(status, (XMLNode) sdgForAttribute, ref);

              ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.processEditableAttribute(status,
                  (XMLNode) sdgForAttribute, ref);

              ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.processSchemaAttributes(attributeWrappers, status,
                  sdgForAttribute, ref);

              // The temporary node goes two levels above the EB-ASR-STUDIO node, which is where
              // preserveContextAndTargetRef later looks it up by name.
              ebAsrStudioNode.getParent().getParent().addChild(ref);
            }
          }
        } catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
        }
      }
    }
    return attributeWrappers;
  }

  private static void processInvalidWarningsAndImplClass(OperationStatus status,
      XMLNode sdgForAttribute, INode ref) {
    // processing AUTO invalid warning and SchemaAttribute implementation
    // config class
    ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.processInvalidWarningsAttributes(status,
        sdgForAttribute, ref);
    // Every child is cast to XMLNode, so this expects only element children here.
    for (Object childObj : sdgForAttribute.getChilds()) {
      String attributeName = ((XMLNode) childObj).getAttribute("GID");
      if (attributeName.equals(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS)) {
        // processing SchemaAttribute implementation
        // config class
        PassiveAttribute passiveAttribute = new PassiveAttribute(
            attributeName, new String[] { ((XMLNode) childObj).getContent() }, false);
        ADMIN_DATA.addAttributesToDataModelListNode(status, passiveAttribute,
            (ISchemaNode) ref);
        // Only the first matching SD is taken.
        break;
      }
    }
  }

  /**
   * Utility to check the CONTEXT-REF and TARGET-REF in xml file
   *
   * @param attributeName
   * @return
   */
  protected static boolean isContextOrTargetRef(String attributeName) {
    // Case-insensitive, same as the test in createInstanceRefeAttributes.
    return attributeName.equalsIgnoreCase(CONTEXT_REF) || attributeName.equalsIgnoreCase(TARGET_REF);
  }

  protected static boolean isInstanceRef(ISchemaNode schemaNode, String attributeName) {
    // True for one of three shapes: a context list under an instance reference definition, a
    // target reference, or a context reference, and only when the attribute GID is in the
    // supported list.
    return (((schemaNode instanceof ListSchemaNode)
        && schemaNode.getName().equals(IAutosarConstants.NAME_CONTEXT_LIST)
        && schemaNode.getParent().getNodeType().equals(IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF))
        || (schemaNode.getName().equals(IAutosarConstants.NAME_TARGET_REF)
            && schemaNode.getNodeType().equals(IAutosarConstants.TYPE_REFERENCE_DEF))
        || (schemaNode.getName().equals(IAutosarConstants.NAME_CONTEXT_LIST)
            && schemaNode.getNodeType().equals(IAutosarConstants.TYPE_REFERENCE_DEF)))
        && supportedInstanceRefAtributes.contains(attributeName);
  }

  /** Process the inbuild generated target ref and context ref attributes **/
  public static Content getSDGXmlContentForInstanceAndTargetRef(ISchemaNode node,
      Content sdgXmlContent) {
    // Reuses the caller's SDG when one is given, so the reference SDGs are appended to existing
    // content; otherwise a new EB-ASR-STUDIO SDG is created.
    Content ebAsrStudio = null;
    OperationStatus status = OperationStatus.getOkStatus();
    try {
      if (sdgXmlContent != null) {
        ebAsrStudio = sdgXmlContent;
      } else {
        ebAsrStudio = addSDGTagForEBASRSTUDIO();
      }
      List<INode> childs = node.getChilds();
      for (INode iNode : childs) {
        if (iNode instanceof ListSchemaNode) {
          // One CONTEXT-REF SDG per list child holds the list's own schema, validation and
          // editable data first, then the data of its reference-typed children.
          Content sdGsForContextREFERENCENode = addSDGTagForContextAndTargetREF(CONTEXT_REF);

          ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.addSDGContents((ISchemaNode) iNode,
              sdGsForContextREFERENCENode);

          ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.addValidationSDGTag(sdGsForContextREFERENCENode, iNode, status);

          ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.getSDGXmlContentForEditableAttrTypeXPath(
              (ISchemaNode) iNode, sdGsForContextREFERENCENode);

          List<INode> contextChilds = iNode.getChilds();
          for (INode contextChild : contextChilds) {
            if (contextChild.getNodeType().equals(IAutosarConstants.TYPE_REFERENCE_DEF)) {
              addImplementationConfigClassSDTag((ISchemaNode) contextChild,
                  sdGsForContextREFERENCENode);

              ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.addValidationSDGTag(
                  sdGsForContextREFERENCENode, contextChild, status);

              ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.getSDGXmlContentForEditableAttrTypeXPath(
                  (ISchemaNode) contextChild, sdGsForContextREFERENCENode);

              ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.addSDGContents((ISchemaNode) contextChild,
                  sdGsForContextREFERENCENode);

              // Added inside the inner loop, once for each reference-typed child, so a list with
              // no such child contributes nothing.
              ebAsrStudio.add(sdGsForContextREFERENCENode);
            }
          }

        } else if (iNode.getName().equals(IAutosarConstants.NAME_TARGET_REF)
            && iNode.getNodeType().equals(IAutosarConstants.TYPE_REFERENCE_DEF)) {
          // A target reference is identified by both its name and the reference definition type.
          Content sdGsForContextTargetNode = addSDGTagForContextAndTargetREF(TARGET_REF);

          addImplementationConfigClassSDTag((ISchemaNode) iNode, sdGsForContextTargetNode);

          ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.addValidationSDGTag(
              sdGsForContextTargetNode, iNode, status);

          ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.getSDGXmlContentForEditableAttrTypeXPath(
              (ISchemaNode) iNode, sdGsForContextTargetNode);

          ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.addSDGContents((ISchemaNode) iNode,
              sdGsForContextTargetNode);

          ebAsrStudio.add(sdGsForContextTargetNode);
        }
      }
    } catch (Exception ex) {
      // Any failure is logged and whatever content was built so far is returned; status collects
      // validation output but is not returned.
      ErrorLog.INSTANCE.log(ex.getStackTrace());
    }
    return ebAsrStudio;
  }

  private static void addImplementationConfigClassSDTag(ISchemaNode node,
      Content sdGsForContextTargetNode) {
    // Only the presence of the attribute is written: the SD always carries "true", not the
    // attribute's values.
    IAttribute attribute = node.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
    if (attribute != null) {
      Map<String, String> attrs = new HashMap<String, String>();
      attrs.put("GID", IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
      Content sd = new Content("SD", "true", attrs);
      sdGsForContextTargetNode.add(sd);
    }
  }

  /**
   * Top-level SDG whose GID identifies the EB-ASR-STUDIO block.
   */
  private static Content addSDGTagForEBASRSTUDIO() {
    Map<String, String> ebAsrStudioAttr = new HashMap<String, String>();
    ebAsrStudioAttr.put("GID", "EB-ASR-STUDIO");
    return new Content("SDG", null, ebAsrStudioAttr);
  }

  /**
   * Produces an empty SDG whose GID is the given CONTEXT-REF or TARGET-REF label.
   */
  private static Content addSDGTagForContextAndTargetREF(String ref) {
    // Context or Target Ref
    Map<String, String> ebAsrStudioAttr = new HashMap<String, String>();
    ebAsrStudioAttr.put("GID", ref);
    return new Content("SDG", null, ebAsrStudioAttr);
  }

  public static void preserveContextAndTargetRef(ContainerSchemaNode instanceContainer,
      OperationStatus status) {
    // The outer try exists only for the finally block, which removes the temporary nodes even when
    // the merge fails.
    try {
      try {
        List<INode> childs = instanceContainer.getChilds();
        List<ListSchemaNode> listSchemaNode = new ArrayList<>();

        INode contextNode = null;
        // Empty lists go to the front and filled lists to the back. Example: children [L1 with
        // children, L2 empty] give [L2, L1], and contextNode is the context child of L1.
        for (INode iNode : childs) {
          if (iNode instanceof ListSchemaNode) {
            if (iNode.getChilds().isEmpty()) {
              listSchemaNode.add(0, (ListSchemaNode) iNode);
            } else {
              listSchemaNode.add((ListSchemaNode) iNode);
              contextNode = MapAdapter.getChild(iNode, IAutosarConstants.NAME_CONTEXT_LIST);
            }
          }
        }
        // With two or more lists, attributes are copied between the empty one at index 0 and the
        // list at index 1, then the empty one is dropped.
        if (listSchemaNode.size() > 1) {
          NodeUtils.copyAttributes(listSchemaNode.get(0), listSchemaNode.get(1), status);
          instanceContainer.removeChild(listSchemaNode.get(0), status);
          DESTINATION_CONTEXT.INSTANCE.copyAttribsFromParent(instanceContainer, status);
        } else {
          // With at most one list, a context reference is created only when a temporary context
          // node exists; get(0) then needs at least one list child, otherwise the exception is
          // recorded in status by the catch below.
          INode child = MapAdapter.getChild(instanceContainer, TMP_CONTEXT);
          if (child != null) {
            INode contextRef = ASDataModelFactory.INSTANCE.createNode(IAutosarConstants.NAME_CONTEXT_LIST,
                ReferenceSchemaNode.class, IAutosarConstants.TYPE_REFERENCE_DEF);
            listSchemaNode.get(0).addChild(contextRef, status);
            DESTINATION_CONTEXT.INSTANCE.copyAttribsFromParent(instanceContainer, status);
            contextNode = contextRef;
          }
        }
        // Both steps look up the temporary nodes by name and remove them themselves only when a
        // counterpart exists.
        processTarget(instanceContainer, status);
        processContext(instanceContainer, status, contextNode);

      } catch (Exception ex) {
        status.addStatus(status, ex);
      }
    } finally {
      try {
        // Removes leftovers, for example a temporary context node that had no context child to
        // merge into.
        INode contextTmp = MapAdapter.getChild(instanceContainer, TMP_CONTEXT);
        if (contextTmp != null) {
          instanceContainer.removeChild(contextTmp, status);
        }
        INode targetTmp = MapAdapter.getChild(instanceContainer, TMP_TARGET);
        if (targetTmp != null) {
          instanceContainer.removeChild(targetTmp, status);
        }
      } catch (InvalidOperationException ex) {
        status.addStatus(status, ex);
      }
    }
  }

  private static void processContext(ContainerSchemaNode instanceContainer, OperationStatus status,
      INode newChild) throws InvalidOperationException {
    // newChild is the context node found or created in preserveContextAndTargetRef; without it the
    // temporary node is left for the finally block.
    INode contextTmp = MapAdapter.getChild(instanceContainer, TMP_CONTEXT);

    if ((contextTmp != null) && (newChild != null)) {
      NodeUtils.copyAttributes(contextTmp, newChild, status);
      IAttribute attr = contextTmp.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
      if (attr != null) {
        // The temporary values are only checked for being non-empty; what is copied is a clone of
        // the container's own implementation config class.
        String[] values = attr.getValues(InvalidNode.get());
        if (values.length > 0) {
          IAttribute implClass = instanceContainer
              .getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
          if (implClass != null) {
            // Takes the first context list of the container and gives its first child the cloned
            // class; a list with no children is skipped.
            INode contextNode = MapAdapter.getChild(instanceContainer,
                IAutosarConstants.NAME_CONTEXT_LIST, 0, status);
            if (contextNode instanceof ListSchemaNode) {
              contextNode = contextNode.getChildNumber() > 0 ? contextNode.getChildAt(0) : null;
              if (contextNode != null) {
                contextNode.setAttribute((IAttribute) implClass.clone(), status);
              }
            }
          }
        }
      }

      // Removed here, so the finally block in preserveContextAndTargetRef finds nothing more to
      // remove for context.
      instanceContainer.removeChild(contextTmp, status);
    }
  }

  private static void processTarget(ContainerSchemaNode instanceRefContainer,
      OperationStatus status) throws InvalidOperationException {
    INode targetTmp = MapAdapter.getChild(instanceRefContainer, TMP_TARGET);
    // The real target reference must already exist; it is not created here, unlike the context
    // reference.
    INode newChild = MapAdapter.getChild(instanceRefContainer, IAutosarConstants.NAME_TARGET_REF);

    if ((targetTmp != null) && (newChild != null)) {
      NodeUtils.copyAttributes(targetTmp, newChild, status);

      // Copy the container's implementation config class to the target reference
      IAttribute attr = targetTmp.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
      if (attr != null) {
        // Same rule as for context: a non-empty imported value triggers copying the container's
        // class onto the first target reference child.
        String[] values = attr.getValues(InvalidNode.get());
        if (values.length > 0) {
          IAttribute implClass = instanceRefContainer
              .getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
          if (implClass != null) {
            INode targetRef = MapAdapter.getChild(instanceRefContainer,
                IAutosarConstants.NAME_TARGET_REF, 0, status);
            targetRef.setAttribute((IAttribute) implClass.clone(), status);
          }
        }
      }

      // Removing the temporary node here leaves nothing for the finally block to clean up.
      instanceRefContainer.removeChild(targetTmp, status);
    }
  }

  protected static boolean isInstanceRefePresent(XMLNode childEbAsr) {
    // Checked in the same order as validateInstanceRefStructure: target first, then context.
    return VALIDATE_ADMIN_DATA.checkSDGElement(childEbAsr, TARGET_REF)
        || VALIDATE_ADMIN_DATA.checkSDGElement(childEbAsr, CONTEXT_REF);
  }

  /**
   * Validate the structure of a TARGET-REF or CONTEXT-REF element and if it is not valid add the
   * error message to status object
   *
   * @param childEbAsr
   * @param nodeName
   * @param status
   */
  protected static void validateInstanceRefStructure(XMLNode childEbAsr, String nodeName,
      OperationStatus status) {
    // Other SDGs are ignored and add nothing to status.
    if (VALIDATE_ADMIN_DATA.checkSDGElement(childEbAsr, TARGET_REF)) {
      validateTargetRefStructure(childEbAsr, nodeName, status);
    } else if (VALIDATE_ADMIN_DATA.checkSDGElement(childEbAsr, CONTEXT_REF)) {
      validateContextRefStructure(childEbAsr, nodeName, status);
    }
  }

  private static void validateTargetRefStructure(XMLNode childEbAsr, String nodeName,
      OperationStatus status) {
    // Implementation config class SDs are skipped. VALIDATIONS, editable and supported attribute
    // SDGs go to their validators, and any other GID is reported as invalid.
    XMLNode[] array = childEbAsr.getChilds().toArray(new XMLNode[0]);
    for (XMLNode child : array) {
      if (!VALIDATE_ADMIN_DATA.checkSDElement(child,
          IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS)) {
        if (VALIDATE_ADMIN_DATA.checkSDGElement(child, "VALIDATIONS")) {
          ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.validateAutoAttributesStructure(child,
              nodeName, status);
        } else if (VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_EDITABLE)) {
          ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.validateEditableStructure(child, nodeName,
              status);
        } else if (VALIDATE_ADMIN_DATA.isSDGPresentInList(child,
            supportedInstanceRefAtributes)) {
          ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.validateSchemaAttributeStructure(child, nodeName,
              status);
        } else {
          // The invalid GID is read back from the child so the message names the offending
          // attribute.
          status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(nodeName,
              CONTEXT_REF, VALIDATE_ADMIN_DATA.getGidValue(child)));
        }
      }
    }

  }

  private static void validateContextRefStructure(XMLNode childEbAsr, String nodeName,
      OperationStatus status) {
    // Same dispatch as for the target, but column-title SDGs are also accepted here.
    XMLNode[] array = childEbAsr.getChilds().toArray(new XMLNode[0]);
    for (XMLNode child : array) {
      if (!VALIDATE_ADMIN_DATA.checkSDElement(child,
          IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS)) {
        if (VALIDATE_ADMIN_DATA.checkSDGElement(child, "VALIDATIONS")) {
          ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.validateAutoAttributesStructure(child,
              nodeName, status);
        } else if (VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_EDITABLE)) {
          ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.validateEditableStructure(child, nodeName,
              status);
        } else if (VALIDATE_ADMIN_DATA.isSDGPresentInList(child,
            supportedInstanceRefAtributes)
            || VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_COLUMN_TITLE)) {
          // A REF SDG in a context section holds column data, so it is checked as a column
          // structure rather than as a schema attribute.
          if (IAutosarConstants.ATTR_REF.equals(VALIDATE_ADMIN_DATA.getGidValue(child))) {
            VALIDATE_ADMIN_DATA.validateColumnsStructure(child, nodeName, status);
          } else {
            ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.validateSchemaAttributeStructure(child, nodeName,
                status);
          }
        } else {
          // Reached only for GIDs outside the validators and the supported list; the status is
          // added and the loop goes on.
          status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(nodeName,
              TARGET_REF, VALIDATE_ADMIN_DATA.getGidValue(child)));
        }
      }
    }
  }
}
