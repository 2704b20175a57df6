package com.elvitro.zjtq.activities

/**
 * Base of the dialog-themed screens: the plain base with nothing more.
 */
open class ZQBaseActivitySimple : ZQBaseActivity()
