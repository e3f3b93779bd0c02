/*
 * Converts between the ECUC-VALIDATION-CONDS XML element and an EcucValidCondAttribute kept on a
 * node under the ATTR_INVALID key. On reading, endElement builds one FormulaExpression per
 * ECUC-VALIDATION-CONDITION child. Each expression takes its formula from the first
 * VALIDATION-FORMULA and its queries from every ECUC-QUERY inside each ECUC-QUERYS, and the filled
 * attribute is returned. On writing, write reads that attribute back from a schema node and emits
 * one condition per expression, in the order SHORT-NAME, optional ECUC-QUERYS, VALIDATION-FORMULA.
 * Formulas and query expressions both pass through AbstractXMLParser.formulaToArxmlFormat. Apart
 * from tag constants and the shared INSTANCE the class holds no fields, so both directions keep no
 * state between calls.
 */
package lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AbstractAutosarFormulaAttribute.FormulaExpression;
import lorlara.tresos.datamodel2.data.attribute.AbstractAutosarFormulaAttribute.Query;
import lorlara.tresos.datamodel2.data.attribute.EcucValidCondAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.Collection;
import java.util.List;

//~--- classes ----------------------------------------------------------------

public class ECUC_VALIDATION_CONDS implements IParsedHook, IWriteHook {

    /** Xml tag of this hooks element. */
    private static final String ECUC_VALIDATION_CONDS = "ECUC-VALIDATION-CONDS";

    /** Xml tag of the validation expression. */
    private static final String VALIDATION_FORMULA = "VALIDATION-FORMULA";

    /** Xml tag of the ecuc query expression. */
    private static final String ECUC_QUERY_EXPRESSION = "ECUC-QUERY-EXPRESSION";

    /** Xml tag of the short name. */
    private static final String SHORT_NAME = "SHORT-NAME";

    /** Xml tag of an ecuc query.*/
    private static final String ECUC_QUERY = "ECUC-QUERY";

    /** Xml tag of the ecuc querys.*/
    private static final String ECUC_QUERYS = "ECUC-QUERYS";

    /** Xml tag of a the new ecuc validation condition.*/
    private static final String ECUC_VALIDATION_CONDITION = "ECUC-VALIDATION-CONDITION";

    /** instance */
    public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();


    // ~--- methods --------------------------------------------------------------

    @Override
    public Object endElement(final Object result, final XMLNode ecucValidCondsNode, final AbstractReaderOptions options,
                             final OperationStatus status) {
        // An InvalidOperationException thrown anywhere in this block is recorded in status instead
        // of propagating, and the method then returns null, so a partly built attribute is
        // dropped.
        try {
            List<XMLNode> validationConditionNodes = ecucValidCondsNode.getXmlNodeChilds(null, ECUC_VALIDATION_CONDITION);

            // An ECUC-VALIDATION-CONDS element without condition children creates no attribute at
            // all.
            if (validationConditionNodes.size() == 0)
                return null;

            // The attribute is created through the factory by the type name "EcucValidCond" and
            // then cast, so the cast relies on the factory returning an EcucValidCondAttribute for
            // that name; invalidAttr and ecucValidCondAttribute refer to the same object.
            IAttribute invalidAttr = ASDataModelFactory.INSTANCE.createAttribute(IAttributeConstants.ATTR_INVALID,
                                         "EcucValidCond");
            EcucValidCondAttribute ecucValidCondAttribute = (EcucValidCondAttribute) invalidAttr;

            for (XMLNode validationConditionNode : validationConditionNodes) {
                List<XMLNode> snNodes = validationConditionNode.getXmlNodeChilds(null, SHORT_NAME);
                // A name is taken only when exactly one SHORT-NAME child exists; with zero or two,
                // the expression is created with a null name and no status is added.
                String validationCondName = snNodes.size() == 1 ? snNodes.get(0).getContent() : null;
                List<XMLNode> validationFormulaNodes = validationConditionNode.getXmlNodeChilds(null, VALIDATION_FORMULA);
                List<XMLNode> ecucQuerysNodes = validationConditionNode.getXmlNodeChilds(null, ECUC_QUERYS);
                FormulaExpression formulaExpression = new FormulaExpression(validationCondName);

                setFormula(validationFormulaNodes, formulaExpression, status);
                addEcucQuerys(ecucQuerysNodes, formulaExpression);

                ecucValidCondAttribute.addFormulaExpressions(formulaExpression);
            }

            // The attribute is returned only when it holds at least one expression; otherwise
            // control falls through to the final null.
            if (ecucValidCondAttribute.getFormulaExpressions().size() != 0)
                return invalidAttr;
        } catch (InvalidOperationException ex) {
            // The exception's own status is added, together with the exception, so its cause is
            // kept in the report.
            status.addStatus(ex.getStatus(), ex);
        }

        return null;
    }


    /**
     * Only the first VALIDATION-FORMULA is used, read as mixed content, so nested markup inside it
     * is kept. A second one is reported with its file and line as a multiple-formulas status, and
     * a third or later one is neither used nor reported separately. With no formula node, the
     * expression's formula stays unset.
     */
    private void setFormula(List<XMLNode> validationFormulaNodes, FormulaExpression formulaExpression,
                            OperationStatus status) {
        if (validationFormulaNodes.size() > 0) {
            formulaExpression.setFormula(validationFormulaNodes.get(0).getMixedContent());
        }

        if (validationFormulaNodes.size() > 1) {
            XMLNode superfluosFormula = validationFormulaNodes.get(1);

            status.addStatus(ParserOperationStatus.ECUC_VALID_COND_MULTIPLE_FORMULAS(
                                 superfluosFormula.getFileAndLineInfo()));
        }
    }


    /**
     * Every ECUC-QUERY under every ECUC-QUERYS is merged into the expression's single query list.
     * For example, two ECUC-QUERYS blocks holding 2 and 1 queries give 3 queries.
     */
    private void addEcucQuerys(List<XMLNode> ecucQuerysNodes, FormulaExpression formulaExpression) {
        // process all ecuc querys
        for (XMLNode ecucQuerysNode : ecucQuerysNodes) {
            List<XMLNode> ecucQueryNodes = ecucQuerysNode.getXmlNodeChilds(null, ECUC_QUERY);

            // process all ecuc query nodes
            for (XMLNode ecucQueryNode : ecucQueryNodes) {
                String queryName = null;
                String queryExpr = null;
                List<XMLNode> snNodes = ecucQueryNode.getXmlNodeChilds(null, SHORT_NAME);
                List<XMLNode> queryExprNodes = ecucQueryNode.getXmlNodeChilds(null, ECUC_QUERY_EXPRESSION);

                // As with the condition name, each query part is read only when it occurs exactly
                // once. Otherwise that part is null, but the Query is still added.
                if (snNodes.size() == 1) {
                    queryName = snNodes.iterator().next().getContent();
                }

                if (queryExprNodes.size() == 1) {
                    queryExpr = queryExprNodes.iterator().next().getMixedContent();
                }

                // store the querys
                Query query = new Query(queryName, queryExpr);

                formulaExpression.addQuery(query);
            }
        }
    }


    /**
     * The node is cast to ISchemaNode without a check. If ATTR_INVALID holds no attribute, or one
     * of another type, null is returned and no element is written.
     */
    @Override
    public Content write(final INode node, final AbstractWriterOptions options, final OperationStatus status) {
        IAttribute attr = ((ISchemaNode) node).getDataAttribute(IAttributeConstants.ATTR_INVALID);

        if (attr instanceof EcucValidCondAttribute) {
            // With an attribute that holds no expressions, an empty ECUC-VALIDATION-CONDS
            // container is still returned.
            Content ecucValidConds = new Content(ECUC_VALIDATION_CONDS);
            EcucValidCondAttribute ecucCondAttr = (EcucValidCondAttribute) attr;
            Collection<FormulaExpression> formulaExpressions = ecucCondAttr.getFormulaExpressions();

            for (FormulaExpression formulaExpression : formulaExpressions) {
                Content ecucValidCond = new Content(ECUC_VALIDATION_CONDITION);
                Content ecucValidCondSN = new Content(SHORT_NAME);

                ecucValidCondSN.setValue(formulaExpression.getName());
                ecucValidCond.add(ecucValidCondSN);

                final FormulaExpression formExpr = formulaExpression;
                String result = AbstractXMLParser.formulaToArxmlFormat(formExpr.getFormula());

                // Queries are appended before VALIDATION-FORMULA is added. Children are written in
                // the order they are added, so ECUC-QUERYS sits between SHORT-NAME and the
                // formula.
                addEcucQuerys(ecucValidCond, formExpr);

                Content validationFormula = new Content(VALIDATION_FORMULA);

                validationFormula.setValue(result);
                ecucValidCond.add(validationFormula);
                ecucValidConds.add(ecucValidCond);
            }

            return ecucValidConds;
        } else {
            return null;
        }
    }


    /**
     * When there are no queries, no ECUC-QUERYS element is written; the reader accepts its
     * absence. Otherwise the container is attached to the condition first and then filled, which
     * works because the same object is filled after attaching.
     */
    private void addEcucQuerys(Content ecucValidCond, final FormulaExpression formExpr) {
        // Check if we have querys. If not ignore.
        if (formExpr.getQuerys().size() > 0) {
            Content ecucQuerys = new Content(ECUC_QUERYS);

            ecucValidCond.add(ecucQuerys);

            for (final Query query : formExpr.getQuerys()) {
                Content ecucQuery = new Content(ECUC_QUERY);
                Content sn = new Content(SHORT_NAME);

                sn.setValue(query.getQueryName());

                Content ecucQueryExpression = new Content(ECUC_QUERY_EXPRESSION);
                // Query expressions go through the same conversion as the validation formula, so
                // both parts of a condition are written in the same format.
                String converted = AbstractXMLParser.formulaToArxmlFormat(query.getValue());

                ecucQueryExpression.setValue(converted);
                ecucQuery.add(sn);
                ecucQuery.add(ecucQueryExpression);
                ecucQuerys.add(ecucQuery);
            }
        }
    }
}
