package com.calnelio.trans.one;

import com.calnelio.trans.base.BaseCreateActivity;

/**
 * Adds nothing to BaseCreateActivity. The tool tab opens com.calnelio.trans.create.CreateCheckActivity
 * instead.
 */
public class CreateCheckActivity extends BaseCreateActivity {
}
