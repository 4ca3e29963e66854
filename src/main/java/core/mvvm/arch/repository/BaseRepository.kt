package core.mvvm.arch.repository

import core.data.api.helper.ApiHelper

/**
 * Base of the repositories: holds the schedulers their calls subscribe and observe on.
 */
abstract class BaseRepository(protected val schedulersProvider: ApiHelper)
