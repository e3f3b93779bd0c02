/*
 * Converts a VARIATION-POINT XML element into a VARIANTS attribute when reading, and rebuilds the
 * element from that attribute when writing. On reading, endElement gathers any SHORT-LABEL and
 * every POST-BUILD-VARIANT-CONDITION into a newly created VariantAttribute. On writing, write
 * takes the node's VARIANTS attribute and emits one condition per entry that does not refer to
 * loadables. Both directions use the same element-name constants, so written output can be read
 * back into an equivalent attribute. The hook holds no mutable state and is shared through
 * INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.VariantAttribute;
import lorlara.tresos.datamodel2.asc.attribute.VariantAttribute.PostBuildVariantCondition;
import lorlara.tresos.datamodel2.asc.attribute.VariantAttribute.SysCond;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.List;

/**
 * Hook to read a VARIATION_POINT into a VARIANTS attribute and to write it back.
 *
 * <p><code>
 * <pre>
 *   &lt;!ELEMENT SOMENODE (...,VARIATION-POINT?,...)&gt;
 * </pre>
 * </code></p>
 */
public class VARIATION_POINT implements IParsedHook, IWriteHook {

    /**
     * The '<code>BINDING-TIME</code>' element.
     */
    private final static String BINDING_TIME = "BINDING-TIME";
    /**
     * The '<code>VARIANTS</code>' element.
     */
    private final static String VARIANTS = "VARIANTS";
    /**
     * The '<code>VARIATION-POINT</code>' element.
     */
    private final static String VARIATION_POINT = "VARIATION-POINT";
    /**
     * The '<code>SHORT-LABEL</code>' element.
     */
    private final static String SHORT_LABEL = "SHORT-LABEL";
    /**
     * The '<code>POST-BUILD-VARIANT-CONDITIONS</code>' element.
     */
    private final static String POST_BUILD_VARIANT_CONDITIONS = "POST-BUILD-VARIANT-CONDITIONS";
    /**
     * The '<code>POST-BUILD-VARIANT-CONDITION</code>' element.
     */
    private final static String POST_BUILD_VARIANT_CONDITION = "POST-BUILD-VARIANT-CONDITION";
    /**
     * Element '<code>MATCHING-CRITERION-REF</code>'
     */
    private final static String MATCHING_CRITERION_REF = "MATCHING-CRITERION-REF";
    /**
     * Element '<code>VALUE</code>'
     */
    private final static String VALUE = "VALUE";
    /**
     * The '<code>DEST</code>' attribute name.
     */
    private static final String TAG_DEST = "DEST";
    /**
     * The '<code>POST-BUILD-VARIANT-CRITERION</code>' value.
     */
    private static final String POST_BUILD_VARIANT_CRITERION = "POST-BUILD-VARIANT-CRITERION";

    /**
     * Instance of the hook.
     */
    public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(Object result, XMLNode xmlVariationPointNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Any InvalidOperationException raised while building the attribute is added to status,
        // and null is returned so no partial attribute is attached.
        try {
            List<XMLNode> postbuildVarConds = xmlVariationPointNode.getXmlNodeChilds(null, POST_BUILD_VARIANT_CONDITIONS);
            // Only POST-BUILD-VARIANT-CONDITIONS decides whether an attribute is created; a
            // VARIATION-POINT holding just a SHORT-LABEL yields null and the label is dropped.
            if (postbuildVarConds.isEmpty()) {
                // nothing to add - proceed
                return null;
            }
            // The attribute is named VARIANTS, which is the name write later looks up on the data
            // node.
            VariantAttribute variantAttr =
                    (VariantAttribute) ASDataModelFactory.INSTANCE.createAttribute(VARIANTS,
                            IAutosarConstants.TYPE_ATTR_VARIANT);
            for (XMLNode shortLabel : xmlVariationPointNode.getXmlNodeChilds(null, SHORT_LABEL)) {
                String label = shortLabel.getContent();
                // Null or empty labels are skipped. Each non-empty SHORT-LABEL is passed to
                // setShortLabel in document order.
                if ((label != null) && (!label.isEmpty())) {
                    variantAttr.setShortLabel(label);
                }
            }
            for (XMLNode node : postbuildVarConds) {
                // Every POST-BUILD-VARIANT-CONDITIONS container contributes its children, and each
                // POST-BUILD-VARIANT-CONDITION becomes one PostBuildVariantCondition.
                List<XMLNode> postBuildVarCondNodes = node.getXmlNodeChilds(null, POST_BUILD_VARIANT_CONDITION);
                for (XMLNode chnode : postBuildVarCondNodes) {
                    // These stay null when the matching child is absent, and the condition is
                    // still added with the null value.
                    String ref = null;
                    String value = null;
                    String bindingTime = null;
                    List<XMLNode> matchCritRefs = chnode.getXmlNodeChilds(null, MATCHING_CRITERION_REF);
                    for (XMLNode chlnode : matchCritRefs) {
                        // With several MATCHING-CRITERION-REF children, each iteration overwrites
                        // ref, so the last one is kept.
                        ref = chlnode.getXMLContent();
                    }
                    List<XMLNode> valueNodes = chnode.getXmlNodeChilds(null, VALUE);
                    for (XMLNode valueNode : valueNodes) {
                        // BINDING-TIME and content are taken from the same VALUE element. With
                        // several VALUE children, the last one is used.
                        bindingTime = valueNode.getAttribute(BINDING_TIME);
                        value = valueNode.getXMLContent();
                    }
                    PostBuildVariantCondition pbvCond = new PostBuildVariantCondition();
                    pbvCond.setMatchingCriterionRef(ref);
                    SysCond sysCond = new SysCond();
                    sysCond.setBindingTime(bindingTime);
                    // The whole VALUE content becomes a single formula part, which write later
                    // reads back through getFormula.
                    sysCond.addFormulaPart(value);
                    pbvCond.setCondition(sysCond);
                    variantAttr.addPbvCond(pbvCond);
                }
            }

            return variantAttr;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus(), ex);
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Content write(INode node, AbstractWriterOptions options, OperationStatus status) {
        // When the writer option isWriteAllVariants is off, nothing is written, even if a VARIANTS
        // attribute exists.
        boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();

        // The node must be an IDataNode, or the cast throws ClassCastException. A missing or
        // non-VariantAttribute attribute also leads to null.
        IAttribute attr = ((IDataNode) node).getAttribute(VARIANTS);
        if (writeAllVariants && (attr instanceof VariantAttribute)) {
            VariantAttribute varAttr = (VariantAttribute) attr;
            Content varPoint = new Content(VARIATION_POINT);
            if (varAttr.getShortLabel() != null) {
                varPoint.add(new Content(SHORT_LABEL, varAttr.getShortLabel()));
            }
            // The container is added before its children are known; the check after the loop
            // removes the whole element if it stays empty.
            Content pbvConds = new Content(POST_BUILD_VARIANT_CONDITIONS);
            varPoint.add(pbvConds);
            for (PostBuildVariantCondition pbv : varAttr.getPbvConditions()) {
                // A condition that refers to loadables produces no XML at all.
                if (pbv.refersToLoadables()) {
                    // conditions on loadables are not written
                    continue;
                }
                Content pbvCond = new Content(POST_BUILD_VARIANT_CONDITION);
                pbvConds.add(pbvCond);
                Content matchCritRef = new Content(MATCHING_CRITERION_REF);
                // DEST is always POST-BUILD-VARIANT-CRITERION, whatever the referenced object is.
                matchCritRef.addAttribute(TAG_DEST, POST_BUILD_VARIANT_CRITERION);
                String matchingCriterionRef = pbv.getMatchingCriterionRef();
                matchCritRef.setValue(matchingCriterionRef);
                pbvCond.add(matchCritRef);
                Content value = new Content(VALUE);
                SysCond cond = pbv.getCondition();
                // BINDING-TIME is emitted only when set, so a condition read without that
                // attribute is written without it.
                if (cond.getBindingTime() != null) {
                    value.addAttribute(BINDING_TIME, cond.getBindingTime());
                }
                value.setValue(cond.getFormula());
                pbvCond.add(value);
            }
            List<Content> createdConditions = pbvConds.getContent();
            // For example, an attribute with a short label and two conditions that both refer to
            // loadables leaves pbvConds empty. Null is then returned, and the short label is not
            // written either.
            if ((createdConditions == null) || createdConditions.isEmpty()) {
                // remove empty variation-point
                varPoint = null;
            }

            return varPoint;
        }

        // nothing to add
        return null;
    }

}
