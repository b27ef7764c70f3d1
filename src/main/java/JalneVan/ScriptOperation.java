/*
 * Runs one step as an operation in a query pipeline and passes each produced row on to the next
 * operation; the step is named by source text or given as an object. handle resets the variables,
 * loads the step by name if needed and calls executeStep. executeStep builds the input, incoming
 * and output views and records the current path while the step runs. It turns failures into
 * QueryExceptions located at sourceText. A step found in BatchRegistry is not executed; its stored
 * contexts are replayed as rows instead.
 */
package JalneVan;

import java.util.Vector;

public class ScriptOperation implements Operation, RowHandler
{
  private String operationName;
  private String sourceText;
  private String sourceName = "";
  private String sourceSuffix = "";
  /**
   * Rebuilt on every handle call from a fresh parse of sourceName.
   */
  private NamespaceContext variables = new NamespaceContext();
  private BatchCapable step;
  /**
   * Created on the first execution and reused, so its tag parameter comes from the first step run.
   */
  private RenderedSection handler = null;
  /**
   * Captured in executeStep for process to forward to; null means rows stop here.
   */
  private Operation nextOperation = null;


  public ScriptOperation(String sourceName) throws QueryException
  {
    this.sourceName = sourceName;
    sourceText = AttributeUtils.parseName(sourceName, variables);
    operationName = sourceText;
  }


  public ScriptOperation(BatchCapable step) throws QueryException
  {
    this.step = step;
    sourceText = AttributeUtils.nameOf(step);
    operationName = "RSBOperation";
  }


  @Override
  public void handle(QueryContext context, boolean isRowAdded) throws QueryException
  {
    variables = new NamespaceContext();

    // Loaded by name on the first call only; later calls reuse it.
    if (step == null) {
      step = context.loadStep(sourceText);
    }
    // Called only for the names it puts into the fresh variables; the returned text is ignored.
    AttributeUtils.parseName(sourceName + sourceSuffix, variables);

    executeStep(step, context);
  }


  private void invokeStep(BatchCapable step, StepContext actionContext) throws ProviderException
  {
    int index = BatchRegistry.indexOf(step);
    if (index != -1) {
      // Batched step: replay the contexts registered for it
      NamespaceView input = (NamespaceView)actionContext.getInput();
      BatchRegistry.setView(new NamespaceView(input.getNamespace().select("*", true)), index);

      OperationContext[] contexts = BatchRegistry.getContexts(index);
      for (int j = 0; j < contexts.length; j++) {
        actionContext.getOutput().copyFrom(contexts[j]);
        actionContext.emitRow();
      }
    }
    else {
      InterruptCallback cb = null;
      // Registered for interruption only while execute runs; finally unregisters even when execute
      // throws.
      if (step instanceof Interruptible && actionContext.getObject("interruptcallback") != null) {
        cb = (InterruptCallback)actionContext.getObject("interruptcallback");
        cb.register((Interruptible)step);
      }
      try {
        step.execute(actionContext);
      } finally {
        if (cb != null) cb.unregister((Interruptible)step);
      }
    }
  }


  public void executeStep(BatchCapable step, QueryContext context) throws QueryException
  {
    if (handler == null) {
      handler = new RenderedSection(null, operationName);
      String tagName = step.getTagName();
      if (tagName != null) handler.setParameters(new String[] { tagName });
    }

    if (context.settings.mode != null && context.settings.mode.equals("info"))
      handler.writeInfo(context);
    else {
      variables.copyFrom(context.getGlobals());
      NamespaceContext inputs = handler.resolve(variables, context);
      // Unless the handler is isolated, the variables are also copied into the step's inputs.
      if (!handler.isolated) {
        inputs.copyFrom(variables);
      }
      NamespaceView view = new NamespaceView(inputs);
      NamespaceView view2 = new NamespaceView(context.getInputNamespace());
      NamespaceView view3 = new NamespaceView(context.getOutputNamespace());

      NamespaceContext target = context.getOutputNamespace();
      String scope = handler.getScope();
      nextOperation = context.getNextOperation();

      if (!StringUtils.isNullOrEmpty(scope)) {
        view2.setScope(scope);
      }

      try {
        // _path holds the top of pathStack only while the step runs and is cleared in finally.
        target.setProperty("_path", (String)context.pathStack.peek());
        invokeStep(step, new StepContext(context, view, view2, view3, this));
      }
      catch (Exception e) {
        // These two pass through unchanged whatever their code.
        if (e instanceof StepException) {
          throw (StepException)e;
        }
        if (e instanceof ReadOnlyItemException) {
          throw (ReadOnlyItemException)e;
        }
        // A QueryException with a null or empty code is rewrapped to point at sourceText; one with
        // a code passes through unchanged.
        if (e instanceof QueryException) {
          if (((QueryException)e).getCode() == null || ((QueryException)e).getCode().length() == 0) {
            throw new QueryException(AttributeUtils.toLocation(sourceText), ((QueryException)e).getMessage(), e);
          }
          throw (QueryException)e;
        }

        throw new QueryException(AttributeUtils.toLocation(sourceText), e.getMessage(), e);
      }
      finally {
        target.setPropertyList("_path", (Vector)null);
      }
    }
  }


  /**
   * Copies the output namespace into the current one, unless they are the same object, and then
   * forwards to the operation captured during executeStep.
   */
  @Override
  public void process(QueryContext context, NamespaceContext namespace) throws QueryException
  {
    if (nextOperation != null) {
      NamespaceContext current = context.getCurrentNamespace();
      NamespaceContext output = context.getOutputNamespace();

      if (current != output) {
        current.copyFrom(output);
      }

      nextOperation.process(context, namespace);
    }
  }
}
